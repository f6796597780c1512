/*
 * Stand-in for the app's backend, for tests and local runs: the read-only content (loaded from
 * content.json) and the JSON documents the app's network models read, built from it.
 * "{base}" in any string is replaced by the stand-in's base URL when a reply is written.
 */
package org.quatetra.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses content.json with Gson into the records declared here, then indexes authors, videos,
 * playlists, podcasts, episodes, parshas, holidays, questionnaires and answer options in
 * insertion-ordered maps keyed by id, slug or name, and keeps each media name that a
 * "{base}media/" reference in the raw text matches. load() reads that file from the classpath
 * beside this class and turns a missing or unreadable file into an IllegalStateException. The
 * builder methods turn those records into the JsonObject shapes of the replies and nest one
 * another: home items and holiday spotlights reuse playlistDocument, which in turn adds
 * videoDocument entries and playlistProgress. Per-user fields come from the Store.User passed in,
 * and a null user gives zero or null progress instead of an error. Texts written with
 * [text](type:target) links become plain strings through plain() or paragraph and hyperlink spans
 * through text().
 */
final class Catalog {

    record Author(String id, String name, String role, String avatar) {}

    record Video(String id, String uid, String title, String description, String transcript, int length,
                 String stream, String audio, String cover, String captions, List<String> tags) {}

    record Playlist(String id, String uid, String title, String description, String plan, String author,
                    String cover, boolean isNew, boolean audio, List<String> videos, List<String> suggested) {}

    record Episode(String id, String name, String info, String cover, int duration, String publishedAt,
                   String stream, String description, String transcript) {}

    record Season(String id, String name, List<Episode> episodes) {}

    record Podcast(String id, String uid, String title, String cover, String info, String sponsoredBy,
                   List<String> authors, List<Season> seasons) {}

    record Book(String slug, String title, String description, String background, List<String> parshas) {}

    record Parsha(String slug, String title, String featured, List<String> playlists) {}

    record Holiday(String slug, String title, String hero, List<String> videoLists, List<String> spotlights) {}

    record Promo(String stream, String accessLevel, String position) {}

    /** The whole data file; questionnaires and home stay raw JSON. */
    record Data(JsonObject config, JsonObject timers, List<Author> authors, List<Video> videos,
                List<Playlist> playlists, List<Podcast> podcasts, List<Book> books, List<Parsha> parshas,
                List<Holiday> holidays, JsonObject home, List<Promo> promotionVideos,
                List<JsonObject> questionnaires) {}

    /** Level ids by plan title, as the app's SubscriptionLevel has them. */
    static final List<String> LEVEL_TITLES =
        List.of("Free", "Member", "Premium", "Educator", "Producer", "Director", "Admin");

    /** The app's plan aliases differ from titles only for level 4. */
    static final List<String> LEVEL_ALIASES =
        List.of("Free", "Member", "Premium", "Educator", "Producer Circle", "Director", "Admin");

    private static final Pattern MEDIA_REF = Pattern.compile("\\{base}media/([A-Za-z0-9._-]+)");

    final Data data;
    final Set<String> mediaNames = new LinkedHashSet<>();
    private final Map<String, Author> authors = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Playlist> playlists = new LinkedHashMap<>();
    private final Map<String, Podcast> podcasts = new LinkedHashMap<>();
    private final Map<String, Episode> episodes = new LinkedHashMap<>();
    private final Map<String, Podcast> podcastOfEpisode = new LinkedHashMap<>();
    private final Map<String, Parsha> parshas = new LinkedHashMap<>();
    private final Map<String, Holiday> holidays = new LinkedHashMap<>();
    private final Map<String, JsonObject> questionnaires = new LinkedHashMap<>();
    private final Map<String, JsonObject> answerDefs = new LinkedHashMap<>();

    Catalog(String json) {
        data = new Gson().fromJson(json, Data.class);
        Matcher m = MEDIA_REF.matcher(json);
        while (m.find()) mediaNames.add(m.group(1));
        list(data.authors()).forEach(a -> authors.put(a.id(), a));
        list(data.videos()).forEach(v -> videos.put(v.id(), v));
        list(data.playlists()).forEach(p -> playlists.put(p.id(), p));
        for (Podcast p : list(data.podcasts())) {
            podcasts.put(p.id(), p);
            for (Season s : list(p.seasons())) {
                for (Episode e : list(s.episodes())) {
                    episodes.put(e.id(), e);
                    podcastOfEpisode.put(e.id(), p);
                }
            }
        }
        list(data.parshas()).forEach(p -> parshas.put(p.slug(), p));
        list(data.holidays()).forEach(h -> holidays.put(h.slug(), h));
        for (JsonObject q : list(data.questionnaires())) {
            questionnaires.put(q.get("questionnaire_name").getAsString(), q);
            for (JsonElement a : q.getAsJsonArray("answers")) {
                answerDefs.put(a.getAsJsonObject().get("id").getAsString(), a.getAsJsonObject());
            }
        }
    }

    static Catalog load() {
        try (InputStream in = Catalog.class.getResourceAsStream("content.json")) {
            if (in == null) throw new IllegalStateException("content.json is missing from the classpath");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[8192];
                for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
                return new Catalog(sb.toString());
            }
        } catch (IOException e) {
            throw new IllegalStateException("content.json cannot be read", e);
        }
    }

    static <T> List<T> list(List<T> l) {
        return l == null ? List.of() : l;
    }

    // ---- look-ups ------------------------------------------------------------------------------

    Video video(String id) { return videos.get(id); }

    Video videoByUid(String uid) {
        return videos.values().stream().filter(v -> v.uid().equals(uid)).findFirst().orElse(null);
    }

    Playlist playlist(String id) { return playlists.get(id); }

    Playlist playlistByUid(String uid) {
        return playlists.values().stream().filter(p -> p.uid().equals(uid)).findFirst().orElse(null);
    }

    /** The podcast with this id or uid. */
    Podcast podcast(String idOrUid) {
        Podcast p = podcasts.get(idOrUid);
        if (p != null) return p;
        return podcasts.values().stream().filter(x -> x.uid().equals(idOrUid)).findFirst().orElse(null);
    }

    Episode episode(String id) { return episodes.get(id); }

    Podcast podcastOfEpisode(String episodeId) { return podcastOfEpisode.get(episodeId); }

    Parsha parsha(String slug) { return parshas.get(slug); }

    Holiday holiday(String slug) { return holidays.get(slug); }

    JsonObject questionnaireDef(String name) { return questionnaires.get(name); }

    List<JsonObject> questionnaireDefs() { return new ArrayList<>(questionnaires.values()); }

    JsonObject answerDef(String optionId) { return answerDefs.get(optionId); }

    /** The playlists that hold this video, in data order. */
    List<Playlist> playlistsOf(String videoId) {
        return playlists.values().stream().filter(p -> list(p.videos()).contains(videoId)).toList();
    }

    List<Video> videosOf(Playlist p) {
        return list(p.videos()).stream().map(videos::get).toList();
    }

    static int level(String plan) {
        int i = LEVEL_TITLES.indexOf(plan == null ? "Free" : plan);
        return Math.max(i, 0);
    }

    int timer(String group, String key) {
        JsonObject t = data.timers();
        return (group == null ? t : t.getAsJsonObject(group)).get(key).getAsInt();
    }

    double watchedTrigger() { return data.timers().get("watchedTrigger").getAsDouble(); }

    // ---- small shapes --------------------------------------------------------------------------

    static JsonObject image(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return o;
    }

    /** A link in content.json's texts: [shown text](type:target), e.g. [Genesis](book:genesis). */
    private static final Pattern LINK = Pattern.compile("\\[([^\\]]+)]\\((\\w+):([^)]+)\\)");

    /** The text as it reads, links without their targets. */
    static String plain(String s) {
        return s == null ? null : LINK.matcher(s).replaceAll("$1");
    }

    /** TextData list: one paragraph per line; each link becomes a hyperlink span whose url (and a holiday's slug) is its target. */
    static JsonArray text(String s) {
        JsonArray a = new JsonArray();
        if (s == null || s.isEmpty()) return a;
        for (String line : s.split("\n")) {
            JsonArray spans = new JsonArray();
            StringBuilder plain = new StringBuilder();
            Matcher m = LINK.matcher(line);
            int from = 0;
            while (m.find()) {
                plain.append(line, from, m.start());
                JsonObject data = new JsonObject();
                data.addProperty("combined_type", m.group(2));
                data.addProperty("url", m.group(3));
                if (m.group(2).equals("holiday")) data.addProperty("slug", m.group(3));
                JsonObject span = new JsonObject();
                span.addProperty("start", plain.length());
                span.addProperty("end", plain.append(m.group(1)).length());
                span.addProperty("type", "hyperlink");
                span.add("data", data);
                spans.add(span);
                from = m.end();
            }
            JsonObject t = new JsonObject();
            t.addProperty("type", "paragraph");
            t.addProperty("text", plain.append(line.substring(from)).toString());
            t.add("spans", spans);
            a.add(t);
        }
        return a;
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        list(l).forEach(a::add);
        return a;
    }

    static String yesNo(boolean b) { return b ? "Yes" : "No"; }

    JsonElement authorDocument(String authorId) {
        Author a = authors.get(authorId);
        if (a == null) return JsonNull.INSTANCE;
        JsonObject data = new JsonObject();
        data.addProperty("name", a.name());
        data.add("avatar", image(a.avatar()));
        data.addProperty("role", a.role());
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id());
        o.addProperty("type", "author");
        o.addProperty("slug", a.id());
        o.add("data", data);
        return o;
    }

    /** AuthorData, as podcasts carry it. */
    JsonObject authorData(String authorId) {
        Author a = authors.get(authorId);
        JsonObject o = new JsonObject();
        o.addProperty("name", a.name());
        o.add("avatar", image(a.avatar()));
        o.addProperty("role", a.role());
        return o;
    }

    // ---- progress shapes -----------------------------------------------------------------------

    /** PlaylistVideoProgressDetailsData (also read as CurrentPlaylistVideosProgress). */
    JsonObject videoProgress(Store.User u, Video v, int sequence) {
        Store.VideoProgress vp = u == null ? null : u.videos.get(v.id());
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id());
        o.addProperty("is_watched", vp != null && vp.watched);
        o.addProperty("last_view_date", vp == null ? null : vp.lastViewDate);
        o.addProperty("last_view_position", vp == null ? 0 : vp.lastPosition);
        o.addProperty("seconds_viewed", vp == null ? 0 : vp.secondsViewed);
        o.addProperty("length_in_seconds", v.length());
        o.addProperty("sequence_number", sequence);
        return o;
    }

    /**
     * PlaylistProgressData (also read as CurrentPlaylistProgress). progress is the watched share of
     * the playlist from 0 to 1: a watched video counts whole, others by seconds viewed.
     */
    JsonObject playlistProgress(Store.User u, Playlist p) {
        List<Video> vs = videosOf(p);
        Store.PlaylistState ps = u == null ? null : u.playlists.get(p.id());
        JsonObject perVideo = new JsonObject();
        JsonArray watched = new JsonArray();
        double share = 0;
        int lastSequence = 0;
        for (int i = 0; i < vs.size(); i++) {
            Video v = vs.get(i);
            perVideo.add(v.id(), videoProgress(u, v, i + 1));
            Store.VideoProgress vp = u == null ? null : u.videos.get(v.id());
            if (vp != null && vp.watched) {
                watched.add(v.id());
                share += 1;
            } else if (vp != null && v.length() > 0) {
                share += Math.min(1.0, vp.secondsViewed / (double) v.length());
            }
            if (ps != null && v.id().equals(ps.lastVideoId)) lastSequence = i + 1;
        }
        JsonObject o = new JsonObject();
        o.addProperty("last_video_id", ps == null ? null : ps.lastVideoId);
        o.addProperty("progress", vs.isEmpty() ? 0f : (float) (share / vs.size()));
        o.add("watched_video_ids", watched);
        o.addProperty("last_video_position", ps == null ? 0 : ps.lastPosition);
        o.addProperty("last_video_sequence_number", lastSequence);
        o.add("videos_progress", perVideo);
        return o;
    }

    // ---- videos and playlists ------------------------------------------------------------------

    /** VideoDocument, as playlists and home items carry it. */
    JsonObject videoDocument(Video v, int sequence) {
        JsonObject data = new JsonObject();
        data.addProperty("title", v.title());
        data.add("cover_image", image(v.cover()));
        data.add("description", text(v.description()));
        data.addProperty("length_in_seconds", v.length());
        data.add("transcript", text(v.transcript()));
        data.addProperty("wistia_stream_url", v.stream().replace("{base}", "{tls}")); // over https, as the app plays it
        data.addProperty("audio_url", v.audio() == null ? "" : v.audio());
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id());
        o.addProperty("uid", v.uid());
        o.addProperty("type", "video");
        o.addProperty("slug", v.uid());
        o.add("slugs", strings(List.of(v.uid())));
        o.add("data", data);
        o.add("captions", captions(v));
        o.addProperty("length_in_seconds", v.length());
        o.addProperty("sequence_number", sequence);
        return o;
    }

    private static JsonElement captions(Video v) {
        if (v.captions() == null) return JsonNull.INSTANCE;
        JsonObject c = new JsonObject();
        c.addProperty("language", "eng");
        c.addProperty("text", v.captions());
        return c;
    }

    private JsonArray videoDocuments(Playlist p) {
        JsonArray a = new JsonArray();
        List<Video> vs = videosOf(p);
        for (int i = 0; i < vs.size(); i++) a.add(videoDocument(vs.get(i), i + 1));
        return a;
    }

    /**
     * The data block shared by PlaylistDocumentData and PlaylistHomeDocumentData. The audio label is
     * written under both spellings the app's models declare ("label_is_Audio" and "label_is_audio").
     */
    private JsonObject playlistData(Playlist p, boolean withSuggestions, Store.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("title", p.title());
        d.add("description", text(p.description()));
        d.add("author", authorDocument(p.author()));
        d.add("cover_image", image(p.cover()));
        d.addProperty("required_subscription_plan", p.plan());
        d.addProperty("length_in_seconds", videosOf(p).stream().mapToInt(Video::length).sum());
        d.addProperty("label_is_premium", yesNo(level(p.plan()) >= 2));
        d.addProperty("label_is_new", yesNo(p.isNew()));
        d.addProperty("label_is_Audio", yesNo(p.audio()));
        d.addProperty("label_is_audio", yesNo(p.audio()));
        d.addProperty("uid", p.uid());
        d.add("videos", videoDocuments(p));
        JsonArray suggested = new JsonArray();
        if (withSuggestions) {
            for (String id : list(p.suggested())) {
                Playlist s = playlists.get(id);
                if (s != null) suggested.add(playlistDocument(s, u, false));
            }
        }
        d.add("suggested_playlists", suggested);
        return d;
    }

    /** PlaylistDocument; suggestions are one level deep. */
    JsonObject playlistDocument(Playlist p, Store.User u, boolean withSuggestions) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id());
        o.addProperty("uid", p.uid());
        o.addProperty("type", "playlist");
        o.addProperty("slug", p.uid());
        o.add("slugs", strings(List.of(p.uid())));
        o.add("data", playlistData(p, withSuggestions, u));
        o.add("progress", playlistProgress(u, p));
        return o;
    }

    /** PromotionVideo entries for a viewer of this level title, or all when the title is null. */
    JsonArray promotionVideos(String levelTitle) {
        JsonArray a = new JsonArray();
        for (Promo pv : list(data.promotionVideos())) {
            if (levelTitle != null && !levelTitle.equals(pv.accessLevel())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("wistia_video_url", pv.stream());
            o.addProperty("wistia_mobile_video_url", pv.stream());
            o.addProperty("video_access_level", pv.accessLevel());
            o.addProperty("promotional_video_position", pv.position());
            o.addProperty("wistia_stream_url", pv.stream());
            a.add(o);
        }
        return a;
    }

    /** PlaylistResponse: the playlist, the video to resume and the user's progress in it. */
    JsonObject playlistResponse(Playlist p, Store.User u) {
        List<Video> vs = videosOf(p);
        Store.PlaylistState ps = u == null ? null : u.playlists.get(p.id());
        int current = 0;
        for (int i = 0; i < vs.size(); i++) {
            if (ps != null && vs.get(i).id().equals(ps.lastVideoId)) current = i;
        }
        JsonObject o = new JsonObject();
        o.add("playlist", playlistDocument(p, u, true));
        o.add("current_video", vs.isEmpty() ? JsonNull.INSTANCE : videoDocument(vs.get(current), current + 1));
        o.add("playlist_progress", u == null ? JsonNull.INSTANCE : playlistProgress(u, p));
        String levelTitle = u == null ? "Free" : LEVEL_TITLES.get(Math.min(Math.max(u.accessLevel, 0), 6));
        o.add("promotion_videos", promotionVideos(levelTitle));
        return o;
    }

    /** ContentVideoResult, the reply to content/item?type=video. */
    JsonObject videoResult(Video v) {
        JsonObject data = new JsonObject();
        data.addProperty("title", v.title());
        data.add("description", text(v.description()));
        data.add("cover_image", image(v.cover()));
        data.add("wistia_url", image(v.stream()));
        data.add("wistia_stream_url", image(v.stream().replace("{base}", "{tls}")));
        data.add("audio_url", v.audio() == null ? JsonNull.INSTANCE : image(v.audio()));
        data.addProperty("length_in_seconds", v.length());
        data.add("transcript", text(v.transcript()));
        JsonObject midroll = new JsonObject();
        midroll.add("links", new JsonArray());
        JsonObject plugin = new JsonObject();
        plugin.add("midrollLink-v1", midroll);
        JsonObject customizations = new JsonObject();
        customizations.add("plugin", plugin);
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id());
        o.addProperty("uid", v.uid());
        o.add("data", data);
        o.add("tags", strings(v.tags()));
        o.add("slugs", strings(List.of(v.uid())));
        o.add("customizations", customizations);
        o.add("captions", captions(v));
        return o;
    }

    // ---- podcasts ------------------------------------------------------------------------------

    /** EpisodeDocument with the user's resume point. */
    JsonObject episodeDocument(Episode e, Store.User u) {
        Store.EpisodeProgress ep = u == null ? null : u.episodes.get(e.id());
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id());
        o.addProperty("name", e.name());
        o.addProperty("info", e.info());
        o.addProperty("content_cover", e.cover());
        o.addProperty("duration", e.duration());
        o.addProperty("published_at", e.publishedAt());
        o.addProperty("resume_at", ep == null ? 0 : ep.resumeAt);
        o.addProperty("wistia_url", e.stream().replace("{base}", "{tls}")); // over https, as the app plays it
        o.addProperty("finished", ep != null && ep.finished);
        o.add("description", text(e.description()));
        o.add("transcript", text(e.transcript()));
        return o;
    }

    /** PodcastDocument: seasons with episodes, and the episode the user listened to last. */
    JsonObject podcastDocument(Podcast p, Store.User u) {
        JsonArray seasons = new JsonArray();
        for (Season s : list(p.seasons())) {
            JsonArray eps = new JsonArray();
            list(s.episodes()).forEach(e -> eps.add(episodeDocument(e, u)));
            JsonObject so = new JsonObject();
            so.addProperty("id", s.id());
            so.addProperty("name", s.name());
            so.add("episodes", eps);
            seasons.add(so);
        }
        JsonArray authorList = new JsonArray();
        list(p.authors()).forEach(a -> authorList.add(authorData(a)));
        String current = u == null ? null : u.currentEpisode.get(p.id());
        if (current == null) {
            Season first = list(p.seasons()).isEmpty() ? null : p.seasons().get(0);
            current = first == null || list(first.episodes()).isEmpty() ? "" : first.episodes().get(0).id();
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id());
        o.addProperty("uid", p.uid());
        o.addProperty("content_title", p.title());
        o.addProperty("content_cover", p.cover());
        o.addProperty("info", p.info());
        o.addProperty("sponsored_by", p.sponsoredBy());
        o.addProperty("current_episode_id", current);
        o.add("seasons", seasons);
        o.add("authors", authorList);
        return o;
    }

    // ---- home ----------------------------------------------------------------------------------

    /** PlaylistHomeDocument for a playlist, a podcast or a podcast episode id. */
    JsonObject homeItem(String id, Store.User u) {
        Playlist p = playlists.get(id);
        if (p != null) {
            JsonObject o = playlistDocument(p, u, false);
            o.getAsJsonObject("data").add("podcast_playlist", JsonNull.INSTANCE);
            return o;
        }
        Podcast pod = podcasts.get(id);
        if (pod != null) return podcastHomeItem(pod);
        Episode e = episodes.get(id);
        if (e != null) {
            JsonObject d = homeData(e.name(), e.info(), e.cover(), e.duration());
            d.add("podcast_playlist", podcastHomeItem(podcastOfEpisode.get(id)));
            JsonObject o = new JsonObject();
            o.addProperty("id", e.id());
            o.addProperty("uid", e.id());
            o.addProperty("type", "podcast_episode");
            o.addProperty("slug", e.id());
            o.add("data", d);
            o.add("progress", JsonNull.INSTANCE);
            return o;
        }
        throw new IllegalStateException("home names an unknown item: " + id);
    }

    private JsonObject podcastHomeItem(Podcast pod) {
        int length = 0;
        for (Season s : list(pod.seasons())) for (Episode e : list(s.episodes())) length += e.duration();
        JsonObject d = homeData(pod.title(), pod.info(), pod.cover(), length);
        d.addProperty("label_is_audio", "Yes");
        d.addProperty("label_is_Audio", "Yes");
        d.add("podcast_playlist", JsonNull.INSTANCE);
        JsonObject o = new JsonObject();
        o.addProperty("id", pod.id());
        o.addProperty("uid", pod.uid());
        o.addProperty("type", "podcast_playlist");
        o.addProperty("slug", pod.uid());
        o.add("data", d);
        o.add("progress", JsonNull.INSTANCE);
        return o;
    }

    private static JsonObject homeData(String title, String description, String cover, int length) {
        JsonObject d = new JsonObject();
        d.addProperty("title", title);
        d.add("description", text(description));
        d.add("cover_image", image(cover));
        d.add("author", JsonNull.INSTANCE);
        d.addProperty("required_subscription_plan", "Free");
        d.addProperty("label_is_audio", "Yes");
        d.addProperty("label_is_new", "No");
        d.addProperty("label_is_premium", "No");
        d.addProperty("length_in_seconds", length);
        d.addProperty("uid", "");
        d.add("videos", new JsonArray());
        d.add("suggested_playlists", new JsonArray());
        return d;
    }

    /** HomeResponse (api-v5): hero, slices, parshas, holidays and the user's unfinished playlists. */
    JsonObject home(Store.User u) {
        JsonObject def = data.home();
        JsonObject h = def.getAsJsonObject("hero");
        Playlist heroPlaylist = playlists.get(h.get("playlist").getAsString());
        JsonObject heroData = new JsonObject();
        heroData.addProperty("title", h.get("title").getAsString());
        heroData.add("description", text(heroPlaylist.description()));
        heroData.addProperty("subtitle", h.get("subtitle").getAsString());
        heroData.add("link", playlistDocument(heroPlaylist, u, false));
        heroData.addProperty("content_type", "playlist");
        heroData.addProperty("text_color", h.get("textColor").getAsString());
        heroData.add("foreground_image", image(h.get("foreground").getAsString()));
        heroData.add("background_image", image(h.get("background").getAsString()));
        heroData.add("hero_title", text(h.get("title").getAsString()));
        heroData.add("hero_subtitle", text(h.get("subtitle").getAsString()));
        heroData.add("hero_background_image", image(h.get("background").getAsString()));
        heroData.add("hero_mobile_background_image", image(h.get("foreground").getAsString()));
        heroData.add("hero_featured_video", playlistDocument(heroPlaylist, u, false));
        heroData.add("label_text", text(h.get("label").getAsString()));
        heroData.addProperty("label_text_color", h.get("labelTextColor").getAsString());
        JsonObject hero = new JsonObject();
        hero.addProperty("id", "hero");
        hero.addProperty("type", h.get("type").getAsString());
        hero.add("data", heroData);

        JsonArray slices = new JsonArray();
        for (JsonElement se : def.getAsJsonArray("slices")) {
            JsonObject s = se.getAsJsonObject();
            String type = s.get("type").getAsString();
            String title = s.get("title").getAsString();
            JsonArray items = new JsonArray();
            if (s.has("items")) {
                for (JsonElement ie : s.getAsJsonArray("items")) {
                    JsonObject ref = ie.getAsJsonObject();
                    JsonObject item = homeItem(ref.get("id").getAsString(), u);
                    if (ref.has("spotlightTitle")) {
                        item.addProperty("spotlight_title", ref.get("spotlightTitle").getAsString());
                    }
                    items.add(item);
                }
            }
            JsonObject sliceData = new JsonObject();
            // Playlist and video-list slices take a TextData list as title; others a plain string.
            if (type.equals("playlists") || type.equals("videos_list")) sliceData.add("title", text(title));
            else sliceData.addProperty("title", title);
            sliceData.add("items", items);
            JsonObject slice = new JsonObject();
            slice.addProperty("type", type);
            slice.add("data", sliceData);
            slices.add(slice);
        }

        JsonArray allParshas = new JsonArray();
        for (Book b : list(data.books())) {
            JsonArray ps = new JsonArray();
            for (String slug : list(b.parshas())) {
                JsonObject po = new JsonObject();
                po.addProperty("title", parshas.get(slug).title());
                po.addProperty("slug", slug);
                ps.add(po);
            }
            JsonObject bo = new JsonObject();
            bo.addProperty("title", b.title());
            bo.addProperty("slug", b.slug());
            bo.addProperty("description", b.description());
            bo.addProperty("background", b.background());
            bo.add("parshas", ps);
            allParshas.add(bo);
        }
        JsonArray allHolidays = new JsonArray();
        for (Holiday hd : list(data.holidays())) {
            JsonObject ho = new JsonObject();
            ho.addProperty("title", hd.title());
            ho.addProperty("slug", hd.slug());
            allHolidays.add(ho);
        }

        JsonObject o = new JsonObject();
        o.add("hero_media", hero);
        o.add("all_holidays", allHolidays);
        o.add("all_parshas", allParshas);
        o.add("slices", slices);
        o.add("continue_watching", continueWatching(u));
        o.addProperty("tishabav_event_status", def.get("tishabavEventStatus").getAsInt());
        return o;
    }

    /** Playlists the user has started and not finished, most recently viewed first. */
    private JsonArray continueWatching(Store.User u) {
        JsonArray a = new JsonArray();
        if (u == null) return a;
        List<Map.Entry<String, Store.PlaylistState>> started = new ArrayList<>(u.playlists.entrySet());
        started.sort(Comparator.comparingLong(
            (Map.Entry<String, Store.PlaylistState> e) -> e.getValue().lastViewMillis).reversed());
        for (Map.Entry<String, Store.PlaylistState> e : started) {
            Playlist p = playlists.get(e.getKey());
            if (p == null) continue;
            boolean finished = list(p.videos()).stream().allMatch(id -> {
                Store.VideoProgress vp = u.videos.get(id);
                return vp != null && vp.watched;
            });
            if (!finished) a.add(homeItem(p.id(), u));
        }
        return a;
    }

    // ---- parsha and holiday pages --------------------------------------------------------------

    /** ContentBookPlaylist: the compact playlist reference of book and holiday slices. */
    private JsonObject bookPlaylist(Playlist p) {
        JsonObject d = new JsonObject();
        d.addProperty("title", p.title());
        d.addProperty("required_subscription_plan", p.plan());
        d.add("cover_image", image(p.cover()));
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id());
        o.addProperty("slug", p.uid());
        o.addProperty("uid", p.uid());
        o.add("data", d);
        return o;
    }

    private static JsonObject slice(String type, JsonArray items, JsonElement primary) {
        JsonObject o = new JsonObject();
        o.addProperty("slice_type", type);
        o.add("items", items);
        o.add("primary", primary);
        return o;
    }

    private static JsonObject primary(JsonElement featured, JsonElement heroFeatured) {
        JsonObject o = new JsonObject();
        o.add("featured_playlist", featured);
        o.add("hero_featured_video", heroFeatured);
        return o;
    }

    private static JsonObject bookItem(JsonElement playlist, JsonElement spotlight) {
        JsonObject o = new JsonObject();
        o.add("playlist", playlist);
        o.add("spotlight_playlist", spotlight);
        return o;
    }

    /** ContentBookResponse for content/item?type=parshat. */
    JsonObject parshaPage(Parsha p) {
        JsonArray slices = new JsonArray();
        Playlist featured = playlists.get(p.featured());
        if (featured != null) {
            slices.add(slice("featured_playlist", new JsonArray(), primary(bookPlaylist(featured), JsonNull.INSTANCE)));
        }
        JsonArray items = new JsonArray();
        for (String id : list(p.playlists())) items.add(bookItem(bookPlaylist(playlists.get(id)), JsonNull.INSTANCE));
        slices.add(slice("playlists", items, JsonNull.INSTANCE));
        JsonObject d = new JsonObject();
        d.addProperty("title", p.title());
        d.add("slices", slices);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** ContentHolidayResponse for content/item?type=holiday_redesign (slices under "body"). */
    JsonObject holidayPage(Holiday h, Store.User u) {
        JsonArray body = new JsonArray();
        Playlist hero = playlists.get(h.hero());
        if (hero != null) {
            JsonObject heroPrimary = primary(JsonNull.INSTANCE, bookPlaylist(hero));
            body.add(slice("holiday_hero_split_screen", new JsonArray(), heroPrimary));
        }
        JsonArray list = new JsonArray();
        for (String id : list(h.videoLists())) list.add(bookItem(bookPlaylist(playlists.get(id)), JsonNull.INSTANCE));
        body.add(slice("video_list", list, JsonNull.INSTANCE));
        JsonArray spot = new JsonArray();
        for (String id : list(h.spotlights())) {
            spot.add(bookItem(JsonNull.INSTANCE, playlistDocument(playlists.get(id), u, false)));
        }
        if (!spot.isEmpty()) body.add(slice("spotlight_playlists", spot, JsonNull.INSTANCE));
        JsonObject d = new JsonObject();
        d.addProperty("title", h.title());
        d.add("body", body);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    // ---- questionnaires ------------------------------------------------------------------------

    /** The questionnaire as the app reads it: stand-in-only keys removed, absent keys filled. */
    JsonObject questionnaire(String name) {
        JsonObject def = questionnaires.get(name);
        if (def == null) return null;
        JsonObject q = def.deepCopy();
        q.remove("audience");
        for (JsonElement e : q.getAsJsonArray("questions")) {
            JsonObject question = e.getAsJsonObject();
            fill(question, "progress", 0f);
            if (!question.has("controls")) question.add("controls", new JsonArray());
            fill(question, "max_options_visible", -1);
            JsonObject c = question.getAsJsonObject("content");
            fill(c, "subtitle", "");
            fill(c, "limited_offer_title", "");
            fill(c, "limited_offer_subtitle", "");
            fill(c, "image", "");
            if (!c.has("slides")) c.add("slides", new JsonArray());
            if (!c.has("features")) c.add("features", new JsonArray());
        }
        for (JsonElement e : q.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            a.remove("profile_field");
            if (!a.has("forces_next")) a.addProperty("forces_next", false);
            if (!a.has("visibleOnlyAfter")) a.add("visibleOnlyAfter", new JsonArray());
            JsonObject c = a.getAsJsonObject("content");
            for (String k : List.of("type", "under_input", "description", "imageUrl", "time", "num_parts")) {
                if (!c.has(k)) c.add(k, JsonNull.INSTANCE);
            }
        }
        return q;
    }

    private static void fill(JsonObject o, String key, Object value) {
        if (o.has(key)) return;
        if (value instanceof Number n) o.addProperty(key, n);
        else o.addProperty(key, (String) value);
    }

    // ---- search --------------------------------------------------------------------------------

    /**
     * ContentData results for playlists, videos and podcast episodes. Every word of the query
     * scores 3 when found in the title and 1 when found in the other text; relevance is the
     * score over the best possible score, and items scoring nothing are left out.
     */
    JsonArray search(String query) {
        List<String> words = new ArrayList<>();
        for (String w : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) words.add(w);
        List<JsonObject> hits = new ArrayList<>();
        if (words.isEmpty()) return new JsonArray();
        for (Playlist p : playlists.values()) {
            float r = relevance(words, p.title(), p.description());
            if (r <= 0) continue;
            hits.add(searchItem("playlist", p.id(), p.uid(), p.title(), p.description(), p.cover(), r,
                p.plan(), p.isNew(), p.audio(), null));
        }
        for (Video v : videos.values()) {
            String rest = plain(v.description()) + " " + v.transcript() + " " + String.join(" ", list(v.tags()));
            float r = relevance(words, v.title(), rest);
            if (r <= 0) continue;
            List<Playlist> in = playlistsOf(v.id());
            Playlist p = in.isEmpty() ? null : in.get(0);
            hits.add(searchItem("video", v.id(), v.uid(), v.title(), v.description(), v.cover(), r,
                p == null ? "Free" : p.plan(), p != null && p.isNew(), v.audio() != null,
                p == null ? null : playlistRef(p)));
        }
        for (Podcast pod : podcasts.values()) {
            for (Season s : list(pod.seasons())) {
                for (Episode e : list(s.episodes())) {
                    float r = relevance(words, e.name(), e.info() + " " + e.description() + " " + e.transcript());
                    if (r <= 0) continue;
                    hits.add(searchItem("podcast_episode", e.id(), e.id(), e.name(), e.info(), e.cover(), r, "Free",
                        false, true, new String[]{pod.id(), pod.uid(), pod.title(), pod.info(), pod.cover()}));
                }
            }
        }
        hits.sort(Comparator.comparingDouble((JsonObject o) -> o.get("relevance").getAsFloat()).reversed());
        JsonArray a = new JsonArray();
        hits.forEach(a::add);
        return a;
    }

    private static String[] playlistRef(Playlist p) {
        return new String[]{p.id(), p.uid(), p.title(), p.description(), p.cover()};
    }

    private static float relevance(List<String> words, String title, String rest) {
        String t = title.toLowerCase(Locale.ROOT);
        String r = rest.toLowerCase(Locale.ROOT);
        int score = 0;
        for (String w : words) {
            if (t.contains(w)) score += 3;
            else if (r.contains(w)) score += 1;
        }
        return score / (3f * words.size());
    }

    private static JsonObject searchItem(String type, String id, String uid, String title, String description,
                                         String cover, float relevance, String plan, boolean isNew,
                                         boolean isAudio, String[] parent) {
        int level = level(plan);
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("id", id);
        o.addProperty("uid", uid);
        o.addProperty("title", title);
        o.addProperty("playlist_id", parent == null ? null : parent[0]);
        o.addProperty("playlist_uid", parent == null ? null : parent[1]);
        o.addProperty("playlist_title", parent == null ? null : parent[2]);
        o.addProperty("playlist_description", parent == null ? null : parent[3]);
        o.addProperty("playlist_cover_image_url", parent == null ? null : parent[4]);
        o.addProperty("relevance", relevance);
        o.addProperty("description", plain(description));
        o.addProperty("cover_image_url", cover);
        o.addProperty("is_new", isNew);
        o.addProperty("is_audio", isAudio);
        // is_premium wins over the plan alias in the app, so it is only sent when it says the
        // whole truth: true for the Premium plan, false for Free, absent otherwise.
        if (level == 2) o.addProperty("is_premium", true);
        else if (level == 0) o.addProperty("is_premium", false);
        else o.add("is_premium", JsonNull.INSTANCE);
        o.addProperty("playlist_required_subscription_plan", LEVEL_ALIASES.get(level));
        return o;
    }

    /** Only media that the content names are served. */
    boolean hasMedia(String name) {
        return mediaNames.contains(name);
    }
}
