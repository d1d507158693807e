package jp.melvoza.girlspic.plus.backend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the state of the app's own backend, the girlspic_plus_api server and its web site: categories, users,
 * photo and movie articles, comments, likes and plus, notifications, deco packs, sessions, registered devices, and the
 * tracking and CAMP conversion requests it was sent. It is seeded from backend-data.json beside this file, and every
 * answer of {@link BackendServer} is computed here from this state and the request. Tests read and change it through
 * what {@link BackendServer#start()} returns; every method locks the instance.
 */
public class BackendData {

    /** Articles in one page of the hot and new lists. */
    public static final int LIST_LIMIT = 12;
    /** Comments in one page of a comment list; page 1 holds the newest. */
    public static final int COMMENT_LIMIT = 10;
    /** Timeline posts in one page of the feed, one recommendation after each six. */
    public static final int FEED_POSTS = 12;
    /** Deco packs in one page of the event and all pack lists. */
    public static final int PACK_LIMIT = 4;
    /** Articles in each list of the detail modules. */
    public static final int MODULE_LIMIT = 6;
    /** Posts from which a user counts as a core user. */
    public static final int CORE_USER_POSTS = 10;

    public static class Category {
        public int categoryId;
        public String name;
        public int hotColumnCount;
        public int newColumnCount;
        /** Whether the app shows the category as a tab. */
        public boolean isShow = true;
    }

    public static class User {
        public long id;
        public String name;
        /** Also signed in to the Melvoza service (user/isMelvozaLogin). */
        public boolean melvoza;
        public Set<Long> follows = new LinkedHashSet<>();
        /** Newest timeline post this user has seen in the feed; newer ones count as feed events. */
        public long feedSeen;
        /** Index of the uploaded profile and cover images, null for the generated ones. */
        public Integer profileUpload;
        public Integer coverUpload;
    }

    public static class Article {
        public long globalId;
        /** 1 photo, 2 movie (ArticleType). */
        public int postTypeId;
        public int categoryId;
        public long userId;
        public String description;
        public String title;
        public String urlTitle;
        public String time;
        public List<String> tags = new ArrayList<>();
        public int views;
        /** Like and plus counts, those of anonymous visitors included. */
        public int likes;
        public int plus;
        public Set<Long> likedBy = new LinkedHashSet<>();
        public Set<Long> plusBy = new LinkedHashSet<>();
        public boolean deleted;
        /** Index of the uploaded image, null for the generated one. */
        public Integer upload;

        public boolean isMovie() {
            return postTypeId == 2;
        }
    }

    public static class Comment {
        public long commentId;
        public long globalId;
        public long userId;
        public String message;
        public String time;
    }

    /** A notification of a user: comment, like, plus, follow, congrats, decoMsg or adminMsg. */
    public static class Notice {
        public String type;
        public long userId;
        public Long fromUserId;
        public Long globalId;
        public String message;
        public boolean read;
    }

    public static class DecoPack {
        public int id;
        public String name;
        /** When the pack joined the assortment, yyyyMMddHHmmss. */
        public String added;
        @SerializedName("default") public boolean isDefault;
        @SerializedName("new") public boolean isNew;
        public boolean event;
        /** Posts a user needs before an event pack is available. */
        public int requiredPosts;
        public String conditionalSentence = "";
        public int frames;
        /** One entry per stamp: its section, 0 illust or 1 hello. */
        public List<Integer> stamps = new ArrayList<>();
    }

    public static class Banner {
        public String title;
        public String linkUrl;
        public String analyticsName;
    }

    public static class Device {
        public String deviceId;
        public long userId;
        public String locale;
        public String type;
        /** The path it was registered through. */
        public String path;
    }

    /** A request as this server got it, for the tracking and CAMP recordings. */
    public static class Recorded {
        public String method;
        public String path;
        public String userAgent;
        public String body;
        public Map<String, String> params;
    }

    /** Who asks: the signed-in user, or nobody, and the liked and plussed ids of the cookies. */
    public static class Viewer {
        public User user;
        public Set<Long> liked = new LinkedHashSet<>();
        public Set<Long> saved = new LinkedHashSet<>();

        boolean likes(Article a) {
            return user != null ? a.likedBy.contains(user.id) : liked.contains(a.globalId);
        }

        boolean plusses(Article a) {
            return user != null ? a.plusBy.contains(user.id) : saved.contains(a.globalId);
        }
    }

    private static class Seed {
        long testUserId;
        List<Category> categories;
        List<User> users;
        List<Article> articles;
        List<Comment> comments;
        List<Notice> notifications;
        List<DecoPack> decoPacks;
        List<Banner> banners;
    }

    private final String mBase;
    private long mTestUserId;
    private final Map<Integer, Category> mCategories = new LinkedHashMap<>();
    private final Map<Long, User> mUsers = new LinkedHashMap<>();
    private final TreeMap<Long, Article> mArticles = new TreeMap<>(Collections.<Long>reverseOrder());
    private final List<Comment> mComments = new ArrayList<>();
    private final List<Notice> mNotices = new ArrayList<>();
    private final Map<Integer, DecoPack> mPacks = new LinkedHashMap<>();
    private final Map<Long, Set<Integer>> mDownloadedPacks = new LinkedHashMap<>();
    private final List<Banner> mBanners = new ArrayList<>();
    private final Map<String, Long> mSessions = new LinkedHashMap<>();
    /** Track session id to session id. */
    private final Map<String, String> mTrackSessions = new LinkedHashMap<>();
    private final Set<Long> mRegisteredUsers = new LinkedHashSet<>();
    private final Map<String, Device> mDevices = new LinkedHashMap<>();
    private final List<byte[]> mUploads = new ArrayList<>();
    private long mNextCommentId;

    /** Requests to track/log, in arrival order. */
    public final BlockingQueue<Recorded> trackings = new LinkedBlockingQueue<>();
    /** CAMP conversion requests (everything under /camp/ but the socket check), in arrival order. */
    public final BlockingQueue<Recorded> conversions = new LinkedBlockingQueue<>();
    /** F.O.X tracking batches (everything posted under /fox/), in arrival order. */
    public final BlockingQueue<Recorded> foxBatches = new LinkedBlockingQueue<>();

    /** Version code of the newest app; the version-up file asks every older one to update. */
    public volatile int latestVersionCode = 92;

    /**
     * @param base the server's URL ending in a slash; image, page and download URLs start with it
     */
    public BackendData(String base) {
        mBase = base;
        reset();
    }

    /** Back to the seed: drops sessions, devices, uploads, recordings and settings. */
    public synchronized void reset() {
        final Seed seed;
        try (Reader reader = new InputStreamReader(BackendData.class.getResourceAsStream("backend-data.json"), "UTF-8")) {
            seed = new Gson().fromJson(reader, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend-data.json", e);
        }
        mTestUserId = seed.testUserId;
        mCategories.clear();
        for (Category c : seed.categories) {
            mCategories.put(c.categoryId, c);
        }
        mUsers.clear();
        for (User u : seed.users) {
            mUsers.put(u.id, u);
        }
        mArticles.clear();
        for (Article a : seed.articles) {
            mArticles.put(a.globalId, a);
        }
        mComments.clear();
        mComments.addAll(seed.comments);
        mNextCommentId = 1;
        for (Comment c : mComments) {
            c.commentId = mNextCommentId++;
        }
        mNotices.clear();
        mNotices.addAll(seed.notifications);
        mPacks.clear();
        for (DecoPack p : seed.decoPacks) {
            mPacks.put(p.id, p);
        }
        mBanners.clear();
        mBanners.addAll(seed.banners);
        mDownloadedPacks.clear();
        mSessions.clear();
        mTrackSessions.clear();
        mRegisteredUsers.clear();
        mDevices.clear();
        mUploads.clear();
        trackings.clear();
        conversions.clear();
        foxBatches.clear();
        latestVersionCode = 92;
    }

    //=====================================================================
    // Reading the state (for tests and pages)
    //=====================================================================

    public synchronized long testUserId() {
        return mTestUserId;
    }

    public synchronized User user(long id) {
        return mUsers.get(id);
    }

    public synchronized Article article(long globalId) {
        return mArticles.get(globalId);
    }

    /** The article unless there is none or it is deleted. */
    private Article live(long globalId) {
        final Article a = mArticles.get(globalId);
        return a == null || a.deleted ? null : a;
    }

    public synchronized List<Category> categories() {
        return new ArrayList<>(mCategories.values());
    }

    public synchronized Category category(int categoryId) {
        return mCategories.get(categoryId);
    }

    /** Articles not deleted, newest first; categoryId null for every category. */
    public synchronized List<Article> articles(Integer categoryId) {
        final List<Article> list = new ArrayList<>();
        for (Article a : mArticles.values()) {
            if (!a.deleted && (categoryId == null || a.categoryId == categoryId)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The same articles ranked as the hot lists rank them. */
    public synchronized List<Article> hot(Integer categoryId) {
        final List<Article> list = articles(categoryId);
        Collections.sort(list, new Comparator<Article>() {
            @Override
            public int compare(Article a, Article b) {
                final int byScore = Integer.compare(score(b), score(a));
                return byScore != 0 ? byScore : Long.compare(b.globalId, a.globalId);
            }
        });
        return list;
    }

    private static int score(Article a) {
        return a.likes + 2 * a.plus + a.views / 10;
    }

    public synchronized Article movie(String urlTitle) {
        for (Article a : articles(null)) {
            if (a.isMovie() && a.urlTitle.equals(urlTitle)) {
                return a;
            }
        }
        return null;
    }

    /** Comments of the article, oldest first. */
    public synchronized List<Comment> comments(long globalId) {
        final List<Comment> list = new ArrayList<>();
        for (Comment c : mComments) {
            if (c.globalId == globalId) {
                list.add(c);
            }
        }
        return list;
    }

    /** Notifications of the user, newest first; type null for all. */
    public synchronized List<Notice> notices(long userId, String type) {
        final List<Notice> list = new ArrayList<>();
        for (Notice n : mNotices) {
            if (n.userId == userId && (type == null || type.equals(n.type))) {
                list.add(0, n);
            }
        }
        return list;
    }

    /** How many of the user's notifications of the type (null for all) are unread. */
    public synchronized int unreadCount(long userId, String type) {
        int unread = 0;
        for (Notice n : notices(userId, type)) {
            unread += n.read ? 0 : 1;
        }
        return unread;
    }

    /** Marks the user's notifications of the type (null for all) read. */
    public synchronized void markNoticesRead(long userId, String type) {
        for (Notice n : mNotices) {
            if (n.userId == userId && (type == null || type.equals(n.type))) {
                n.read = true;
            }
        }
    }

    public synchronized DecoPack pack(int id) {
        return mPacks.get(id);
    }

    /** Ids of the packs the user has downloaded. */
    public synchronized Set<Integer> downloadedPacks(long userId) {
        final Set<Integer> set = mDownloadedPacks.get(userId);
        return set == null ? Collections.<Integer>emptySet() : new LinkedHashSet<>(set);
    }

    public synchronized List<Device> devices() {
        return new ArrayList<>(mDevices.values());
    }

    public synchronized byte[] upload(int index) {
        return index < mUploads.size() ? mUploads.get(index) : null;
    }

    public synchronized List<Article> postsOf(long userId) {
        final List<Article> list = new ArrayList<>();
        for (Article a : articles(null)) {
            if (a.userId == userId) {
                list.add(a);
            }
        }
        return list;
    }

    /** Posts of the user and of those the user follows, newest first. */
    public synchronized List<Article> timeline(User user) {
        final List<Article> list = new ArrayList<>();
        for (Article a : articles(null)) {
            if (a.userId == user.id || user.follows.contains(a.userId)) {
                list.add(a);
            }
        }
        return list;
    }

    //=====================================================================
    // Sessions
    //=====================================================================

    /** Signs the test user in: a new session; returns {session id, track session id}. */
    public synchronized String[] login() {
        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        final String trackSessionId = UUID.randomUUID().toString().replace("-", "");
        mSessions.put(sessionId, mTestUserId);
        mTrackSessions.put(trackSessionId, sessionId);
        return new String[]{sessionId, trackSessionId};
    }

    /** Ends the session; the devices registered for its user are unregistered. */
    public synchronized boolean logout(String sessionId) {
        final Long userId = sessionId == null ? null : mSessions.remove(sessionId);
        mTrackSessions.values().remove(sessionId);
        if (userId == null) {
            return false;
        }
        mDevices.values().removeIf(d -> d.userId == userId);
        return true;
    }

    /**
     * The user of a live session, found by its session id or, for the calls that send only that, by its track session
     * id; null without one. A user id that is given must be that user's.
     */
    public synchronized User sessionUser(String sessionId, String trackSessionId, String userId) {
        if (sessionId == null && trackSessionId != null) {
            sessionId = mTrackSessions.get(trackSessionId);
        }
        final Long id = sessionId == null ? null : mSessions.get(sessionId);
        if (id == null || (userId != null && !userId.equals(String.valueOf(id)))) {
            return null;
        }
        return mUsers.get(id);
    }

    public synchronized Viewer viewer(String sessionId, String trackSessionId, String userId, String likedIds,
                                      String savedIds) {
        final Viewer viewer = new Viewer();
        viewer.user = sessionUser(sessionId, trackSessionId, userId);
        viewer.liked = ids(likedIds);
        viewer.saved = ids(savedIds);
        return viewer;
    }

    static Set<Long> ids(String list) {
        final Set<Long> ids = new LinkedHashSet<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (id.trim().matches("\\d+")) {
                    ids.add(Long.valueOf(id.trim()));
                }
            }
        }
        return ids;
    }

    static String join(Set<Long> ids) {
        final StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    //=====================================================================
    // girlspic_plus_api
    //=====================================================================

    public synchronized List<Map<String, Object>> categoryColumns() {
        final List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : mCategories.values()) {
            list.add(map("categoryId", c.categoryId, "name", c.name, "isShow", c.isShow,
                    "hotColumnCount", c.hotColumnCount, "newColumnCount", c.newColumnCount));
        }
        return list;
    }

    /** One page (from 1) of the hot list, or null past its end. */
    public synchronized List<Map<String, Object>> hotList(Integer categoryId, int page, Viewer viewer) {
        final List<Article> hot = hot(categoryId);
        final int from = Math.max(0, (page - 1) * LIST_LIMIT);
        return from >= hot.size() ? null : articlesJson(hot.subList(from, Math.min(hot.size(), from + LIST_LIMIT)), viewer);
    }

    /** The newest articles whose id is nextGlobalId or lower, or null when none is left. */
    public synchronized List<Map<String, Object>> newList(Integer categoryId, Long nextGlobalId, Viewer viewer) {
        final List<Article> newest = newestFrom(categoryId, nextGlobalId);
        return newest.isEmpty() ? null : articlesJson(newest.subList(0, Math.min(newest.size(), LIST_LIMIT)), viewer);
    }

    /** The articles of the category (null for all), newest first, whose id is nextGlobalId (null for any) or lower. */
    private List<Article> newestFrom(Integer categoryId, Long nextGlobalId) {
        final List<Article> list = new ArrayList<>();
        for (Article a : articles(categoryId)) {
            if (nextGlobalId == null || a.globalId <= nextGlobalId) {
                list.add(a);
            }
        }
        return list;
    }

    /**
     * The photos among one page of the hot list (from offset) or of the new list (from nextGlobalId), in the older
     * article form, with the id the next page starts at, null at the end.
     */
    public synchronized Map<String, Object> flickList(String referer, Integer categoryId, Long nextGlobalId,
                                                      Integer offset, int limit, boolean detailed, Viewer viewer) {
        List<Article> ranking;
        int from = 0;
        if ("hot".equals(referer)) {
            ranking = hot(categoryId);
            from = offset == null ? 0 : Math.max(0, offset);
        } else {
            ranking = newestFrom(categoryId, nextGlobalId);
        }
        final List<Map<String, Object>> list = new ArrayList<>();
        final int to = Math.min(ranking.size(), from + limit);
        for (int i = from; i < to; i++) {
            final Article a = ranking.get(i);
            if (a.isMovie()) {
                continue;
            }
            final Map<String, Object> item = map("globalId", a.globalId, "imageUrl", imageUrl(a),
                    "description", a.description, "isLike", viewer.likes(a), "isPlus", viewer.plusses(a),
                    "likeCnt", a.likes, "plusCnt", a.plus);
            if (detailed) {
                item.put("imageDetailedInfo", map("formatTime", formatTime(a.time),
                        "category", categoryJson(a.categoryId), "user", userJson(a.userId), "tags", a.tags));
            }
            list.add(item);
        }
        return map("list", list, "nextGlobalId", to < ranking.size() ? ranking.get(to).globalId : null);
    }

    /** The article for its detail screen, counted as viewed; null when there is none. */
    public synchronized Map<String, Object> detail(long globalId, Viewer viewer) {
        final Article a = live(globalId);
        if (a == null) {
            return null;
        }
        a.views++;
        return articleJson(a, viewer);
    }

    /** Hot articles of the same category and the newest movies, beside an article; null when there is none. */
    public synchronized Map<String, Object> modules(long globalId, Viewer viewer) {
        final Article article = live(globalId);
        if (article == null) {
            return null;
        }
        final List<Article> hot = new ArrayList<>();
        for (Article a : hot(article.categoryId)) {
            if (a != article && hot.size() < MODULE_LIMIT) {
                hot.add(a);
            }
        }
        final List<Article> movies = new ArrayList<>();
        for (Article a : articles(null)) {
            if (a != article && a.isMovie() && movies.size() < MODULE_LIMIT) {
                movies.add(a);
            }
        }
        return map("categoryHotModule", articlesJson(hot, viewer), "newOneMinMovies", articlesJson(movies, viewer));
    }

    /** Adds or removes the viewer's like; null when there is no such article. */
    public synchronized Article like(long globalId, Viewer viewer, boolean add) {
        final Article a = live(globalId);
        if (a != null && mark(a.likedBy, viewer.liked, globalId, viewer, add)) {
            a.likes = Math.max(0, a.likes + (add ? 1 : -1));
            if (add) {
                notice("like", a.userId, viewer.user, a.globalId);
            }
        }
        return a;
    }

    /** Adds or removes the viewer's plus (a clip); null when there is no such article. */
    public synchronized Article plus(long globalId, Viewer viewer, boolean add) {
        final Article a = live(globalId);
        if (a != null && mark(a.plusBy, viewer.saved, globalId, viewer, add)) {
            a.plus = Math.max(0, a.plus + (add ? 1 : -1));
            if (add) {
                notice("plus", a.userId, viewer.user, a.globalId);
            }
        }
        return a;
    }

    /**
     * Adds or removes the article in the viewer's own list and the viewer's user in the article's; whether the mark
     * changed: in the article's list for a user, in the viewer's list for a visitor.
     */
    private static boolean mark(Set<Long> articleMarks, Set<Long> viewerMarks, long globalId, Viewer viewer, boolean add) {
        final boolean viewerChanged = add ? viewerMarks.add(globalId) : viewerMarks.remove(globalId);
        if (viewer.user == null) {
            return viewerChanged;
        }
        return add ? articleMarks.add(viewer.user.id) : articleMarks.remove(viewer.user.id);
    }

    /** The answer to a plus: the author, whether the viewer follows them, and the count. */
    public synchronized Map<String, Object> plusJson(Article a, Viewer viewer) {
        final User author = mUsers.get(a.userId);
        final boolean followed = viewer.user != null && viewer.user.follows.contains(a.userId);
        return map("userId", a.userId, "plusCnt", a.plus, "isFollowed", followed,
                "isRecommendFollow", viewer.user != null && !followed && viewer.user.id != a.userId,
                "userName", author.name);
    }

    /** One page (from 1) of the comments, the newest page first and each page oldest first; null without article. */
    public synchronized Map<String, Object> commentList(long globalId, int page) {
        if (live(globalId) == null) {
            return null;
        }
        final List<Comment> all = comments(globalId);
        final int to = Math.max(0, all.size() - (page - 1) * COMMENT_LIMIT);
        final List<Map<String, Object>> comments = new ArrayList<>();
        for (Comment c : all.subList(Math.max(0, to - COMMENT_LIMIT), to)) {
            comments.add(map("commentId", String.valueOf(c.commentId), "message", c.message,
                    "formatTime", formatTime(c.time), "user", userJson(c.userId)));
        }
        return map("commentCnt", comments.size(), "totalCommentCnt", all.size(), "comments", comments);
    }

    /** Adds the user's comment; null when there is no such article. */
    public synchronized Comment addComment(long globalId, User user, String message, Long replyUserId) {
        final Article a = live(globalId);
        if (a == null) {
            return null;
        }
        final Comment c = new Comment();
        c.commentId = mNextCommentId++;
        c.globalId = globalId;
        c.userId = user.id;
        c.message = message;
        c.time = now();
        mComments.add(c);
        notice("comment", a.userId, user, globalId);
        if (replyUserId != null && replyUserId != a.userId) {
            notice("comment", replyUserId, user, globalId);
        }
        return c;
    }

    /** Deletes a comment of the article that the user wrote or whose article is theirs: 200, 400 or 403. */
    public synchronized int deleteComment(long globalId, String commentId, User user) {
        final Article a = mArticles.get(globalId);
        for (Comment c : comments(globalId)) {
            if (String.valueOf(c.commentId).equals(commentId)) {
                if (c.userId != user.id && a.userId != user.id) {
                    return 403;
                }
                mComments.remove(c);
                return 200;
            }
        }
        return 400;
    }

    /** Deletes the user's own article: 200, 400 or 403. */
    public synchronized int deleteArticle(long globalId, User user) {
        final Article a = live(globalId);
        if (a == null) {
            return 400;
        }
        if (a.userId != user.id) {
            return 403;
        }
        a.deleted = true;
        return 200;
    }

    public synchronized Map<String, Object> userInfo(User user) {
        final int notiCnt = unreadCount(user.id, null);
        int eventCnt = 0;
        for (Article a : timeline(user)) {
            if (a.userId != user.id && a.globalId > user.feedSeen) {
                eventCnt++;
            }
        }
        return map("name", user.name, "profileImageUrl", profileImageUrl(user), "coverImageUrl", coverImageUrl(user),
                "notiCnt", notiCnt, "eventCnt", eventCnt);
    }

    /**
     * One page of the feed. A signed-in user gets the timeline (their posts and those of whom they follow) from
     * startGlobalId down, with one popular article recommended after each six posts; once the timeline has run out,
     * and for visitors, the pages hold popular articles only, from hotPostOffset on. The first page also carries the
     * banners. The answer holds the cursors of the next page.
     */
    public synchronized Map<String, Object> feed(Viewer viewer, Integer page, boolean isNoPost, Long startGlobalId,
                                                 Integer hotPostOffset) {
        final List<Article> posts = new ArrayList<>();
        boolean noPost = isNoPost || viewer.user == null;
        boolean more = false;
        if (!noPost) {
            final List<Article> timeline = timeline(viewer.user);
            for (Article a : timeline) {
                if (startGlobalId == null || a.globalId <= startGlobalId) {
                    if (posts.size() == FEED_POSTS) {
                        more = true;
                        break;
                    }
                    posts.add(a);
                }
            }
            if (startGlobalId == null && !timeline.isEmpty()) {
                viewer.user.feedSeen = Math.max(viewer.user.feedSeen, timeline.get(0).globalId);
            }
            noPost = !more;
        }
        final List<Map<String, Object>> recommends = new ArrayList<>();
        final List<Article> hot = hot(null);
        final int wanted = posts.isEmpty() ? 6 : (posts.size() + 5) / 6;
        int offset = hotPostOffset == null ? 0 : hotPostOffset;
        for (int taken = 0; offset < hot.size() && taken < wanted; offset++) {
            final Article a = hot.get(offset);
            if (!posts.contains(a) && (viewer.user == null || a.userId != viewer.user.id)) {
                recommends.add(recommendJson(a, viewer));
                taken++;
            }
        }
        if (startGlobalId == null && hotPostOffset == null) {
            for (int i = 0; i < mBanners.size(); i++) {
                final Banner b = mBanners.get(i);
                recommends.add(map("feedRecommendTypeId", 2, "title", b.title, "linkUrl", mBase + b.linkUrl,
                        "bannerUrl", mBase + "img/banner/" + (i + 1) + ".png", "analyticsName", b.analyticsName));
            }
        }
        final Article last = posts.isEmpty() ? null : posts.get(posts.size() - 1);
        final Map<String, Object> timelineInfo = map("startGlobalId", more ? last.globalId - 1 : null,
                "nextEventEntryUserId", last == null ? null : last.userId,
                "nextEventId", last == null ? null : String.valueOf(last.globalId),
                "postList", articlesJson(posts, viewer));
        return map("page", (page == null ? 1 : page) + 1, "hotImageOffset", offset, "noImage", noPost,
                "timelineInfo", timelineInfo, "feedRecommends", recommends);
    }

    /**
     * Registers the device for the user, once for each path it comes through: the app's push/device and the push SDK's
     * notification/device.
     */
    public synchronized void recordDevice(String deviceId, long userId, String locale, String type, String path) {
        final Device d = new Device();
        d.deviceId = deviceId;
        d.userId = userId;
        d.locale = locale;
        d.type = type;
        d.path = path;
        mDevices.put(path + " " + deviceId, d);
    }

    //=====================================================================
    // The older API (GirlspicplusClient)
    //=====================================================================

    /** Stores a posted photo as the user's newest article. */
    public synchronized Article post(User user, int categoryId, String description, String tags, byte[] image) {
        final Article a = new Article();
        a.globalId = mArticles.firstKey() + 1;
        a.postTypeId = 1;
        a.categoryId = categoryId;
        a.userId = user.id;
        a.description = description;
        for (String tag : tags == null ? new String[0] : tags.trim().split("[\\s\u3000]+")) {
            if (!tag.replace("#", "").isEmpty()) {
                a.tags.add(tag.replace("#", ""));
            }
        }
        a.time = now();
        a.upload = addUpload(image);
        mArticles.put(a.globalId, a);
        return a;
    }

    public synchronized int addUpload(byte[] image) {
        mUploads.add(image);
        return mUploads.size() - 1;
    }

    public synchronized List<Map<String, Object>> categoryDtos() {
        final List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : mCategories.values()) {
            list.add(map("name", c.name, "categoryId", c.categoryId,
                    "iconPath", mBase + "img/category/" + c.categoryId + ".png", "column", c.hotColumnCount,
                    "displayed", true));
        }
        return list;
    }

    /** Whether the user may have the pack: event packs ask for a number of posts. */
    public synchronized boolean available(DecoPack p, User user) {
        return !p.event || p.requiredPosts <= (user == null ? 0 : postsOf(user.id).size());
    }

    public synchronized Map<String, Object> packJson(DecoPack p, User user) {
        return map("name", p.name, "id", p.id, "conditionalSentence", p.conditionalSentence,
                "imgUrl", packImageUrl(p), "zipUrl", mBase + "deco/zip/" + p.id + ".zip",
                "decoDetailUrl", mBase + "deco/detail/" + p.id,
                "banner", p.event ? mBase + "deco/banner/" + p.id + ".png" : "",
                "new", p.isNew, "event", p.event, "available", available(p, user), "default", p.isDefault);
    }

    /** The newest event pack, for the banner of the deco screen; null without one. */
    public synchronized Map<String, Object> eventBanner(User user) {
        DecoPack newest = null;
        for (DecoPack p : mPacks.values()) {
            if (p.event && (newest == null || p.added.compareTo(newest.added) > 0)) {
                newest = p;
            }
        }
        return newest == null ? null : packJson(newest, user);
    }

    /**
     * The default packs, or one page (from 1) of the new and event packs or of all packs, newest first, as the
     * assortment stood at date (the first page's answer tells it; later pages send it back).
     */
    public synchronized Map<String, Object> packList(String kind, int page, String date, User user) {
        final List<DecoPack> packs = new ArrayList<>();
        String newest = "";
        for (DecoPack p : mPacks.values()) {
            newest = p.added.compareTo(newest) > 0 ? p.added : newest;
            final boolean wanted = "default".equals(kind) ? p.isDefault : !"event".equals(kind) || p.isNew || p.event;
            if (wanted && (date == null || p.added.compareTo(date) <= 0)) {
                packs.add(p);
            }
        }
        Collections.sort(packs, new Comparator<DecoPack>() {
            @Override
            public int compare(DecoPack a, DecoPack b) {
                final int byDate = b.added.compareTo(a.added);
                return byDate != 0 ? byDate : Integer.compare(a.id, b.id);
            }
        });
        final int from = "default".equals(kind) ? 0 : Math.min(packs.size(), Math.max(0, (page - 1) * PACK_LIMIT));
        final int to = "default".equals(kind) ? packs.size() : Math.min(packs.size(), from + PACK_LIMIT);
        final List<Map<String, Object>> list = new ArrayList<>();
        for (DecoPack p : packs.subList(from, to)) {
            list.add(packJson(p, user));
        }
        return map("date", date == null ? newest : date, "finish", to >= packs.size(), "decoPacks", list);
    }

    /** Records a download or deletion of a pack by the user: 200, 400 or 403 (event pack not yet available). */
    public synchronized int syncPack(User user, int packId, boolean download) {
        final DecoPack p = mPacks.get(packId);
        if (p == null) {
            return 400;
        }
        if (download && !available(p, user)) {
            return 403;
        }
        final Set<Integer> packs = mDownloadedPacks.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
        if (download) {
            packs.add(packId);
        } else {
            packs.remove(packId);
        }
        return 200;
    }

    /** GrowthPush tags; the first ask after a user's first sign-in also carries EventRegistered. */
    public synchronized Map<String, Object> growthPushTags(User user) {
        final Map<String, Object> tags = map("Login", String.valueOf(user != null));
        if (user != null) {
            tags.put("PostCount", String.valueOf(postsOf(user.id).size()));
            tags.put("DecoCount", String.valueOf(downloadedPacks(user.id).size()));
            if (mRegisteredUsers.add(user.id)) {
                tags.put("EventRegistered", "true");
            }
        }
        return tags;
    }

    //=====================================================================
    // JSON forms
    //=====================================================================

    /** An article in the form of the app's model (Article, PhotoArticle, MovieArticle). */
    public synchronized Map<String, Object> articleJson(Article a, Viewer viewer) {
        final Map<String, Object> json = map("globalId", a.globalId, "postTypeId", a.postTypeId,
                "status", a.deleted ? 1 : 0, "description", a.description, "imageUrl", imageUrl(a),
                "formatTime", formatTime(a.time), "tags", a.tags, "viewCnt", a.views, "user", userJson(a.userId),
                "category", categoryJson(a.categoryId), "totalLike", a.likes, "totalPlus", a.plus,
                "like", viewer.likes(a), "plus", viewer.plusses(a),
                "myPostImage", viewer.user != null && viewer.user.id == a.userId);
        if (a.isMovie()) {
            json.put("title", a.title);
            json.put("urlTitle", a.urlTitle);
            json.put("thumbnailUrl", imageUrl(a));
            json.put("videoHlsUrl", hlsUrl(a));
        }
        return json;
    }

    private List<Map<String, Object>> articlesJson(List<Article> articles, Viewer viewer) {
        final List<Map<String, Object>> list = new ArrayList<>();
        for (Article a : articles) {
            list.add(articleJson(a, viewer));
        }
        return list;
    }

    private Map<String, Object> recommendJson(Article a, Viewer viewer) {
        final User author = mUsers.get(a.userId);
        return map("feedRecommendTypeId", 1, "globalId", a.globalId, "postTypeId", a.postTypeId, "title", a.title,
                "description", a.description, "imageUrl", imageUrl(a), "thumbnailUrl", imageUrl(a),
                "formatTime", formatTime(a.time), "userName", author.name, "profileImageUrl", profileImageUrl(author),
                "userId", a.userId, "totalLike", a.likes, "totalPlus", a.plus, "like", viewer.likes(a),
                "plus", viewer.plusses(a), "myPostImage", viewer.user != null && viewer.user.id == a.userId);
    }

    public synchronized Map<String, Object> userJson(long userId) {
        final User u = mUsers.get(userId);
        return map("id", u.id, "name", u.name, "profileImageUrl", profileImageUrl(u),
                "coverImageUrl", coverImageUrl(u));
    }

    private Map<String, Object> categoryJson(int categoryId) {
        return map("categoryId", categoryId, "name", mCategories.get(categoryId).name);
    }

    public String imageUrl(Article a) {
        return imageUrl("article", a.globalId, a.upload);
    }

    public String profileImageUrl(User u) {
        return imageUrl("user", u.id, u.profileUpload);
    }

    public String coverImageUrl(User u) {
        return imageUrl("cover", u.id, u.coverUpload);
    }

    /** The uploaded image if there is one, else the generated one of the kind. */
    private String imageUrl(String kind, long id, Integer upload) {
        return mBase + "img/" + (upload != null ? "upload/" + upload : kind + "/" + id) + ".png";
    }

    public String hlsUrl(Article a) {
        return mBase + "movie/hls/" + a.globalId + "/master.m3u8";
    }

    public String packImageUrl(DecoPack p) {
        return mBase + "deco/img/" + p.id + ".png";
    }

    private void notice(String type, long toUserId, User from, Long globalId) {
        if (from != null && from.id != toUserId) {
            final Notice n = new Notice();
            n.type = type;
            n.userId = toUserId;
            n.fromUserId = from.id;
            n.globalId = globalId;
            mNotices.add(n);
        }
    }

    static String formatTime(String time) {
        return time.replace('-', '/');
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static Map<String, Object> map(Object... keysAndValues) {
        final Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
