/*
 * Stand-in for the app's backend, for tests and local runs: the endpoints of the app's ApiService
 * and AuthService that the app calls, with the paths, parameters and JSON names its interfaces
 * and models declare. Errors reply {"message": "..."} with a 4xx status.
 */
package org.quatetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Api {

    static final String NEXT_QUESTIONNAIRE = "x-next-questionnaire-name";

    /** One request, already parsed. user is the bearer token's user, or null. */
    record Call(String method, Map<String, String> params, Map<String, String> query, JsonObject body,
                String token, Store.User user) {}

    record Reply(int status, JsonElement body, Map<String, String> headers) {
        static Reply ok(JsonElement body) {
            return new Reply(200, body, Map.of());
        }

        static Reply ok(JsonElement body, String header, String value) {
            return new Reply(200, body, Map.of(header, value));
        }
    }

    /** Ends a request with this status and {"message": ...}. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        Reply handle(Call c);
    }

    private record Route(String method, String[] segments, Handler handler) {}

    private final Catalog catalog;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    Api(Catalog catalog, Store store) {
        this.catalog = catalog;
        this.store = store;
        route("GET", "/api-v3/config", this::config);
        route("GET", "/api-v3/search", this::search);
        route("GET", "/api-v3/content/item", this::contentItem);
        route("GET", "/api-v3/content/promotion-videos", this::promotionVideos);
        route("GET", "/api-v4/content/playlist", this::playlist);
        route("GET", "/api-v5/content/home", this::home);
        route("GET", "/api-v4/podcast", this::podcast);
        route("GET", "/api-v4/podcast/episode", this::episode);
        route("POST", "/api-v4/podcast/episode/progress", this::podcastProgress);
        route("POST", "/api-v3/users/register/temporary", this::registerTemporary);
        route("POST", "/api-v3/users/register/local", this::registerLocal);
        route("GET", "/api-v3/users/sync", this::sync);
        route("POST", "/api-v3/users/update/password", this::updatePassword);
        route("POST", "/api-v3/auth/login/local", this::login);
        route("POST", "/api-v3/auth/magic-link", this::requestMagicLink);
        route("GET", "/api-v3/auth/magic-link/{email}/{token}", this::verifyMagicLink);
        route("POST", "/api-v3/auth/check-username-exists", this::checkUsernameExists);
        route("GET", "/api-v4/questionnaires/questionnaire", this::questionnaire);
        route("POST", "/api-v4/questionnaires/answers", this::answers);
        route("POST", "/api-v4/questionnaires/questionnaire-end", this::questionnaireEnd);
        route("GET", "/api-v4/timers/config/{videoId}", this::timerConfig);
        route("POST", "/api-v3/timers/start", this::timerStart);
        route("POST", "/api-v3/timers/progress", this::timerProgress);
        route("POST", "/api-v3/timers/watched", this::timerWatched);
        route("GET", "/api-v3/timers/watching-progress-full", this::watchingProgress);
        route("GET", "/api-v3/comments/get/{playlistId}/{videoId}", this::comments);
        route("POST", "/api-v3/comments/add", this::addComment);
        route("POST", "/api-v3/comments/delete/{commentId}", this::deleteComment);
        route("POST", "/api-v3/comments/report/{commentId}", this::reportComment);
        route("POST", "/api-v4/gplay/subscribe", this::subscribe);
    }

    private void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template.substring(1).split("/"), handler));
    }

    /** Finds the route for these decoded path segments and runs it. */
    Reply dispatch(String method, List<String> segments, Map<String, String> query, JsonObject body,
                   String token) {
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> params = match(r.segments(), segments);
            if (params == null) continue;
            pathKnown = true;
            if (!r.method().equals(method)) continue;
            return r.handler().handle(new Call(method, params, query, body, token, store.userByToken(token)));
        }
        if (pathKnown) throw new Refusal(405, "Method " + method + " is not allowed here.");
        throw new Refusal(404, "No such endpoint.");
    }

    private static Map<String, String> match(String[] template, List<String> segments) {
        if (template.length != segments.size()) return null;
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < template.length; i++) {
            String t = template[i];
            if (t.startsWith("{")) params.put(t.substring(1, t.length() - 1), segments.get(i));
            else if (!t.equals(segments.get(i))) return null;
        }
        return params;
    }

    // ---- request helpers -----------------------------------------------------------------------

    private static Store.User user(Call c) {
        if (c.user() == null) throw new Refusal(401, "Sign in first: the bearer token is missing or unknown.");
        return c.user();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String required(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.isBlank()) throw new Refusal(400, "\"" + key + "\" is required.");
        return s;
    }

    private static String firstOf(JsonObject o, String... keys) {
        for (String k : keys) {
            String s = str(o, k);
            if (s != null && !s.isBlank()) return s;
        }
        return null;
    }

    private static int number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
            throw new Refusal(400, "\"" + key + "\" must be a number.");
        }
        return (int) Math.floor(e.getAsDouble());
    }

    private static String query(Call c, String key) {
        String v = c.query().get(key);
        if (v == null || v.isBlank()) throw new Refusal(400, "Query parameter \"" + key + "\" is required.");
        return v;
    }

    private static JsonObject object(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            String k = (String) keysAndValues[i];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else if (v instanceof Number n) o.addProperty(k, n);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    // ---- content -------------------------------------------------------------------------------

    private Reply config(Call c) {
        return Reply.ok(catalog.data.config().deepCopy());
    }

    private Reply search(Call c) {
        String t = c.query().get("t");
        if (t == null) throw new Refusal(400, "Query parameter \"t\" is required.");
        return Reply.ok(object("result", catalog.search(t)));
    }

    private Reply contentItem(Call c) {
        String type = query(c, "type");
        String uid = query(c, "uid");
        switch (type) {
            case "parshat" -> {
                Catalog.Parsha p = catalog.parsha(uid);
                if (p == null) throw new Refusal(404, "No parsha \"" + uid + "\".");
                return Reply.ok(catalog.parshaPage(p));
            }
            case "holiday_redesign" -> {
                Catalog.Holiday h = catalog.holiday(uid);
                if (h == null) throw new Refusal(404, "No holiday \"" + uid + "\".");
                return Reply.ok(catalog.holidayPage(h, c.user()));
            }
            case "video" -> {
                Catalog.Video v = catalog.videoByUid(uid);
                if (v == null) v = catalog.video(uid);
                if (v == null) throw new Refusal(404, "No video \"" + uid + "\".");
                return Reply.ok(catalog.videoResult(v));
            }
            default -> throw new Refusal(400, "Unknown content type \"" + type + "\".");
        }
    }

    private Reply promotionVideos(Call c) {
        return Reply.ok(catalog.promotionVideos(null));
    }

    /** Looks a playlist up by id, or by uid (which is also its slug). */
    private Reply playlist(Call c) {
        String id = c.query().get("id");
        String uid = c.query().get("uid");
        Catalog.Playlist p;
        if (id != null && !id.isBlank()) p = catalog.playlist(id);
        else if (uid != null && !uid.isBlank()) p = catalog.playlistByUid(uid);
        else throw new Refusal(400, "Query parameter \"id\" or \"uid\" is required.");
        if (p == null) throw new Refusal(404, "No such playlist.");
        return Reply.ok(catalog.playlistResponse(p, c.user()));
    }

    private Reply home(Call c) {
        return Reply.ok(catalog.home(c.user()));
    }

    /** By the podcast's id or uid, or by one of its episodes' ids (the app's episode links ask so). */
    private Reply podcast(Call c) {
        String id = query(c, "id");
        Catalog.Podcast p = catalog.podcast(id);
        Catalog.Episode e = p == null ? catalog.episode(id) : null;
        if (e != null) p = catalog.podcastOfEpisode(id); // an episode link opens its podcast at that episode
        if (p == null) throw new Refusal(404, "No podcast \"" + id + "\".");
        JsonObject doc = catalog.podcastDocument(p, c.user());
        if (e != null) doc.addProperty("current_episode_id", e.id());
        return Reply.ok(doc);
    }

    private Reply episode(Call c) {
        String id = query(c, "id");
        Catalog.Episode e = catalog.episode(id);
        if (e == null) throw new Refusal(404, "No episode \"" + id + "\".");
        return Reply.ok(catalog.episodeDocument(e, c.user()));
    }

    // ---- accounts ------------------------------------------------------------------------------

    /** The first questionnaire this user has not completed and is meant for, or "". */
    String nextQuestionnaire(Store.User u) {
        for (JsonObject def : catalog.questionnaireDefs()) {
            String name = def.get("questionnaire_name").getAsString();
            String audience = def.has("audience") ? def.get("audience").getAsString() : "any";
            if (u.completedQuestionnaires.contains(name)) continue;
            if (audience.equals("temporary") && !u.temporary) continue;
            if (audience.equals("registered") && u.temporary) continue;
            return name;
        }
        return "";
    }

    private Reply userWithToken(Store.User u, String token) {
        JsonObject body = object("user", Store.userJson(u, token), "token", token);
        return Reply.ok(body, NEXT_QUESTIONNAIRE, nextQuestionnaire(u));
    }

    private Reply registerTemporary(Call c) {
        Store.User u = store.createTemporary();
        return userWithToken(u, store.issueToken(u));
    }

    private static String validEmail(String email) {
        String e = Store.normalizeEmail(email);
        if (!Store.isEmail(e)) throw new Refusal(400, "Enter a valid e-mail address.");
        return e;
    }

    private static void validPassword(String password) {
        if (password == null || password.length() < 6) {
            throw new Refusal(400, "The password needs at least 6 characters.");
        }
    }

    /** Body LoginModel {username, password}; replies a UserModel that carries its token. */
    private Reply registerLocal(Call c) {
        String email = validEmail(str(c.body(), "username"));
        String password = str(c.body(), "password");
        validPassword(password);
        Store.User caller = c.user();
        if (store.emailTaken(email, caller)) throw new Refusal(409, "An account already uses this e-mail address.");
        Store.User u = store.register(caller, email, password);
        String token = store.issueToken(u);
        return Reply.ok(Store.userJson(u, token), NEXT_QUESTIONNAIRE, nextQuestionnaire(u));
    }

    private Reply login(Call c) {
        Store.User u = store.login(str(c.body(), "username"), str(c.body(), "password"));
        if (u == null) throw new Refusal(401, "Wrong e-mail or password.");
        return userWithToken(u, store.issueToken(u));
    }

    private Reply sync(Call c) {
        Store.User u = user(c);
        return Reply.ok(Store.userJson(u, c.token()), NEXT_QUESTIONNAIRE, nextQuestionnaire(u));
    }

    /** Body {"new_password": ...} for the token's registered user. */
    private Reply updatePassword(Call c) {
        Store.User u = user(c);
        if (u.temporary) throw new Refusal(403, "Register before setting a password.");
        String password = str(c.body(), "new_password");
        validPassword(password);
        store.setPassword(u, password);
        return Reply.ok(Store.userJson(u, c.token()));
    }

    /**
     * Starts a sign-in link. The address may come as "email" or as "username" (the app has sent
     * both shapes). Nothing is mailed: tests read the link with BackendStub.magicLinkToken.
     */
    private Reply requestMagicLink(Call c) {
        String email = validEmail(firstOf(c.body(), "email", "username"));
        Store.User u = store.userByEmail(email);
        if (u == null) throw new Refusal(404, "No account uses this e-mail address.");
        store.startMagicLink(u);
        return Reply.ok(object("message", "A sign-in link was sent to " + email + ".", "success", true));
    }

    private Reply verifyMagicLink(Call c) {
        Store.User u = store.redeemMagicLink(c.params().get("email"), c.params().get("token"));
        if (u == null) throw new Refusal(401, "This sign-in link is wrong or has expired.");
        return userWithToken(u, store.issueToken(u));
    }

    /** Body {"email": ...} (or "username"); replies {"exists": bool} with status 200. */
    private Reply checkUsernameExists(Call c) {
        String email = validEmail(firstOf(c.body(), "email", "username"));
        return Reply.ok(object("exists", store.emailTaken(email, c.user())));
    }

    /** Store purchases cannot be checked here, so this always refuses and grants nothing. */
    private Reply subscribe(Call c) {
        user(c);
        if (str(c.body(), "productId") == null || str(c.body(), "purchaseToken") == null) {
            throw new Refusal(400, "\"productId\" and \"purchaseToken\" are required.");
        }
        throw new Refusal(403, "The purchase cannot be verified: this backend stand-in never grants paid access.");
    }

    // ---- questionnaires ------------------------------------------------------------------------

    /**
     * The questionnaire by name. The header is sent empty: nothing else should start while this
     * one runs; questionnaire-end names the next one.
     */
    private Reply questionnaire(Call c) {
        String name = query(c, "name");
        JsonObject q = catalog.questionnaire(name);
        if (q == null) throw new Refusal(404, "No questionnaire \"" + name + "\".");
        return Reply.ok(q, NEXT_QUESTIONNAIRE, "");
    }

    /**
     * Body {"answers": [{"option_id", "value"}]}. Every answer is checked before any is kept. An
     * email_input and a password answer together turn a temporary user into a registered one;
     * answers with a profile field fill that field of the user.
     */
    private Reply answers(Call c) {
        Store.User u = user(c);
        JsonElement list = c.body().get("answers");
        if (list == null || !list.isJsonArray()) throw new Refusal(400, "\"answers\" must be a list.");
        record Item(String optionId, JsonObject def, JsonElement value) {}
        List<Item> items = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) throw new Refusal(400, "Each answer must be an object.");
            String optionId = required(e.getAsJsonObject(), "option_id");
            JsonObject def = catalog.answerDef(optionId);
            if (def == null) throw new Refusal(400, "Unknown answer option \"" + optionId + "\".");
            JsonElement value = e.getAsJsonObject().has("value") ? e.getAsJsonObject().get("value") : JsonNull.INSTANCE;
            String text = value.isJsonPrimitive() ? value.getAsString() : "";
            switch (def.get("type").getAsString()) {
                case "email_input" -> {
                    if (!text.isEmpty()) {
                        String email = validEmail(text);
                        if (!email.equals(u.username) && store.emailTaken(email, u)) {
                            throw new Refusal(409, "An account already uses this e-mail address.");
                        }
                    }
                }
                case "password" -> {
                    if (!text.isEmpty()) validPassword(text);
                }
                default -> { }
            }
            items.add(new Item(optionId, def, value));
        }
        for (Item item : items) {
            String type = item.def().get("type").getAsString();
            JsonElement value = item.value();
            String text = value.isJsonPrimitive() ? value.getAsString() : "";
            if (type.equals("password") && !text.isEmpty()) {
                u.answers.put(item.optionId(), new JsonPrimitive("[hidden]"));
                if (u.temporary) u.pendingPasswordHash = store.hash(text);
                continue;
            }
            u.answers.put(item.optionId(), value);
            if (type.equals("email_input") && !text.isEmpty() && u.temporary) {
                u.pendingEmail = Store.normalizeEmail(text);
            }
            if (item.def().has("profile_field") && !text.isBlank()) {
                u.meta.put(item.def().get("profile_field").getAsString(), text.trim());
            }
        }
        if (u.temporary && u.pendingEmail != null && u.pendingPasswordHash != null) {
            u.username = u.pendingEmail;
            u.passwordHash = u.pendingPasswordHash;
            u.temporary = false;
            u.pendingEmail = null;
            u.pendingPasswordHash = null;
        }
        u.touch();
        return Reply.ok(object("success", true, "is_temporary", u.temporary));
    }

    /** Body QuestionnaireEnd: the name under "name" (or "questionnaire_name"). */
    private Reply questionnaireEnd(Call c) {
        Store.User u = user(c);
        String name = firstOf(c.body(), "name", "questionnaire_name", "questionnaireName");
        if (name == null) throw new Refusal(400, "\"name\" is required.");
        if (catalog.questionnaireDef(name) == null) throw new Refusal(404, "No questionnaire \"" + name + "\".");
        u.completedQuestionnaires.add(name);
        u.touch();
        String next = nextQuestionnaire(u);
        return Reply.ok(object("success", true, "completed", name, "next", next), NEXT_QUESTIONNAIRE, next);
    }

    // ---- timers --------------------------------------------------------------------------------

    private Reply timerConfig(Call c) {
        String id = c.params().get("videoId");
        if (catalog.video(id) == null && catalog.episode(id) == null) {
            throw new Refusal(404, "No media \"" + id + "\".");
        }
        return Reply.ok(catalog.data.timers().deepCopy());
    }

    private Catalog.Video video(JsonObject body) {
        String id = required(body, "videoId");
        Catalog.Video v = catalog.video(id);
        if (v == null) throw new Refusal(404, "No video \"" + id + "\".");
        return v;
    }

    /** The playlist named by id or slug when it holds the video, else the first that does. */
    private Catalog.Playlist playlistOf(Catalog.Video v, JsonObject body) {
        for (String key : List.of("playlistId", "playlistSlug")) {
            String s = str(body, key);
            if (s == null || s.isBlank()) continue;
            Catalog.Playlist p = catalog.playlist(s);
            if (p == null) p = catalog.playlistByUid(s);
            if (p != null && Catalog.list(p.videos()).contains(v.id())) return p;
        }
        List<Catalog.Playlist> in = catalog.playlistsOf(v.id());
        return in.isEmpty() ? null : in.get(0);
    }

    private int freeSecondsLeft(Store.User u) {
        int total = catalog.timer(u.temporary ? "guests" : "registered", "totalFreeSeconds");
        return Math.max(0, total - u.usedFreeSeconds);
    }

    /**
     * VideoTimerModel. Content at or below the user's level plays freely (timeLeft false). Above it,
     * the user's free seconds are metered: guests and registered users have their own totals from
     * the timer config, pre-sale popups come as the time runs low and the blocker when it is gone.
     */
    private JsonObject timerState(Store.User u, Catalog.Playlist p) {
        int none = catalog.timer("popupMap", "none");
        int required = p == null ? 0 : Catalog.level(p.plan());
        if (u.accessLevel >= required) return object("isAllowed", true, "timeLeft", false, "popup", none);
        boolean guest = u.temporary;
        int left = freeSecondsLeft(u);
        int popup = none;
        if (left == 0) {
            popup = catalog.timer("popupMap", guest ? "guestBlocker" : "registeredBlocker");
        } else if (guest && left <= catalog.timer("guests", "preSaleTwoSeconds")) {
            popup = catalog.timer("popupMap", "guestPreSaleTwo");
        } else if (left <= catalog.timer(guest ? "guests" : "registered", "preSaleOneSeconds")) {
            popup = catalog.timer("popupMap", guest ? "guestPreSaleOne" : "registeredPreSaleOne");
        }
        return object("isAllowed", left > 0, "timeLeft", left, "popup", popup);
    }

    /** Body MediaStartModel {videoId, playlistId, playlistSlug}; starts a playing session. */
    private Reply timerStart(Call c) {
        Store.User u = user(c);
        Catalog.Video v = video(c.body());
        Catalog.Playlist p = playlistOf(v, c.body());
        u.sessionPosition.remove(v.id());
        return Reply.ok(timerState(u, p));
    }

    /**
     * Body {videoId, playlistId, playlistSlug, progress (seconds), isAudio}. The time played since
     * the last report (at most two report intervals; nothing for a jump back) is added to the
     * video's seconds viewed and, on metered content, taken from the user's free seconds. Once
     * those are gone, reports on metered content record nothing.
     */
    private Reply timerProgress(Call c) {
        Store.User u = user(c);
        Catalog.Video v = video(c.body());
        Catalog.Playlist p = playlistOf(v, c.body());
        int position = clamp(number(c.body(), "progress"), v.length());
        boolean metered = u.accessLevel < (p == null ? 0 : Catalog.level(p.plan()));
        if (metered && freeSecondsLeft(u) == 0) return Reply.ok(timerState(u, p));
        Store.PlaylistState ps = p == null ? null : u.playlists.computeIfAbsent(p.id(), k -> new Store.PlaylistState());
        Integer last = u.sessionPosition.get(v.id());
        if (last == null) last = ps != null && v.id().equals(ps.lastVideoId) ? ps.lastPosition : 0;
        int advance = position >= last ? Math.min(position - last, 2 * catalog.timer(null, "interval")) : 0;
        if (metered) {
            int counted = Math.min(advance, freeSecondsLeft(u));
            if (counted < advance) position = last + counted;
            advance = counted;
            u.usedFreeSeconds += counted;
        }
        u.sessionPosition.put(v.id(), position);
        Store.VideoProgress vp = u.videos.computeIfAbsent(v.id(), k -> new Store.VideoProgress());
        vp.lastPosition = position;
        vp.secondsViewed = Math.min(v.length(), vp.secondsViewed + advance);
        vp.lastViewDate = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        if (ps != null) {
            ps.lastVideoId = v.id();
            ps.lastPosition = position;
            ps.lastViewMillis = System.currentTimeMillis();
        }
        return Reply.ok(timerState(u, p));
    }

    /**
     * Body {videoId, playlistId}. The video counts as watched once the user has viewed the
     * config's watchedTrigger percent of it (seconds viewed, so seeking ahead does not count);
     * "updated" then lists it, else it is empty.
     */
    private Reply timerWatched(Call c) {
        Store.User u = user(c);
        Catalog.Video v = video(c.body());
        Catalog.Playlist p = playlistOf(v, c.body());
        Store.VideoProgress vp = u.videos.get(v.id());
        boolean reached = vp != null && vp.secondsViewed * 100.0 >= catalog.watchedTrigger() * v.length();
        JsonArray updated = new JsonArray();
        if (vp != null && (vp.watched || reached)) {
            vp.watched = true;
            updated.add(object("is_watched", true, "playlist_prismic_id", p == null ? "" : p.id(),
                "video_prismic_id", v.id()));
        }
        return Reply.ok(object("updated", updated));
    }

    /** Query playlistIds (comma-joined); unknown ids are left out of the reply. */
    private Reply watchingProgress(Call c) {
        JsonObject progress = new JsonObject();
        for (String id : query(c, "playlistIds").split(",")) {
            Catalog.Playlist p = catalog.playlist(id.trim());
            if (p != null) progress.add(p.id(), catalog.playlistProgress(c.user(), p));
        }
        return Reply.ok(object("progress", progress));
    }

    /** Body {podcastId, seasonId, episodeId, progress (seconds)}; podcasts are not metered. */
    private Reply podcastProgress(Call c) {
        Store.User u = user(c);
        Catalog.Podcast pod = catalog.podcast(required(c.body(), "podcastId"));
        if (pod == null) throw new Refusal(404, "No such podcast.");
        String episodeId = required(c.body(), "episodeId");
        Catalog.Episode e = catalog.episode(episodeId);
        if (e == null || catalog.podcastOfEpisode(episodeId) != pod) {
            throw new Refusal(404, "No such episode in this podcast.");
        }
        Store.EpisodeProgress ep = u.episodes.computeIfAbsent(e.id(), k -> new Store.EpisodeProgress());
        ep.resumeAt = clamp(number(c.body(), "progress"), e.duration());
        ep.finished |= ep.resumeAt * 100.0 >= catalog.watchedTrigger() * e.duration();
        u.currentEpisode.put(pod.id(), e.id());
        return Reply.ok(object("episodeId", e.id(), "resume_at", ep.resumeAt, "finished", ep.finished));
    }

    // ---- comments ------------------------------------------------------------------------------

    private void checkVideoIn(String playlistId, String videoId) {
        Catalog.Playlist p = catalog.playlist(playlistId);
        if (p == null || !Catalog.list(p.videos()).contains(videoId)) {
            throw new Refusal(404, "No video \"" + videoId + "\" in playlist \"" + playlistId + "\".");
        }
    }

    private Reply comments(Call c) {
        String playlistId = c.params().get("playlistId");
        String videoId = c.params().get("videoId");
        checkVideoIn(playlistId, videoId);
        return Reply.ok(store.commentThreads(playlistId, videoId));
    }

    /**
     * Body SaveCommentHelper or ReplyCommentHelper: {playlist_id, video_id, comment, is_edit,
     * thread_id}. thread_id makes a reply in that thread; with is_edit true it names the caller's
     * comment to change instead. Writing needs a membership (level 1), as the app asks.
     */
    private Reply addComment(Call c) {
        Store.User u = user(c);
        if (u.accessLevel < 1) throw new Refusal(403, "Comments need a membership.");
        String playlistId = required(c.body(), "playlist_id");
        String videoId = required(c.body(), "video_id");
        checkVideoIn(playlistId, videoId);
        String text = required(c.body(), "comment").trim();
        if (text.length() > 2000) throw new Refusal(400, "A comment has at most 2000 characters.");
        JsonElement threadElement = c.body().get("thread_id");
        Integer threadId = threadElement == null || threadElement.isJsonNull() ? null : number(c.body(), "thread_id");
        JsonElement edit = c.body().get("is_edit");
        boolean isEdit = edit != null && edit.isJsonPrimitive() && edit.getAsBoolean();
        if (isEdit) {
            Store.Comment own = threadId == null ? null : store.comment(threadId);
            if (own == null) throw new Refusal(404, "No such comment.");
            if (own.userId != u.id) throw new Refusal(403, "Only your own comments can be changed.");
            own.text = text;
        } else {
            if (threadId != null) {
                Store.Comment head = store.comment(threadId);
                if (head == null) throw new Refusal(404, "No such comment to reply to.");
                if (!head.playlistId.equals(playlistId) || !head.videoId.equals(videoId)) {
                    throw new Refusal(400, "The reply belongs to another video.");
                }
                threadId = head.threadId != null ? head.threadId : head.id;
            }
            store.addComment(u, playlistId, videoId, threadId, text);
        }
        return Reply.ok(store.commentThreads(playlistId, videoId));
    }

    private Store.Comment commentParam(Call c) {
        try {
            Store.Comment cm = store.comment(Integer.parseInt(c.params().get("commentId")));
            if (cm == null) throw new Refusal(404, "No such comment.");
            return cm;
        } catch (NumberFormatException e) {
            throw new Refusal(400, "The comment id must be a number.");
        }
    }

    private Reply deleteComment(Call c) {
        Store.User u = user(c);
        Store.Comment cm = commentParam(c);
        if (cm.userId != u.id) throw new Refusal(403, "Only your own comments can be deleted.");
        store.deleteComment(cm);
        return Reply.ok(store.commentThreads(cm.playlistId, cm.videoId));
    }

    private Reply reportComment(Call c) {
        Store.User u = user(c);
        Store.Comment cm = commentParam(c);
        cm.reportedBy.add(u.id);
        return Reply.ok(object("success", true));
    }
}
