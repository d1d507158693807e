package jp.melvoza.girlspic.plus.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's web site under WEBVIEW_URL_BASE, which WebFragment and the web view activities show: the top
 * page, the timeline, today's trend (contents/hot), my page (0 and {userId}/images), my clip, the notifications, the
 * settings, search, login and logout, the category and article pages, the deco pack details and the error page. Plain
 * HTML computed from {@link BackendData} for the visitor of the cookies; the links take the forms that
 * logic.UrlHookLogic routes, with the ids of the data. Each page defines girlspicPlus.natives.removeNotiBadge, which
 * RemoveNotificationBadgeLogic calls.
 */
class BackendPages {

    private static final String[] NOTICE_TYPES = {"plus", "comment", "follow", "congrats", "decoMsg", "adminMsg", "like"};

    private final BackendData mData;
    private final String mBase;

    BackendPages(BackendData data, String base) {
        mData = data;
        mBase = base;
    }

    /** The page at the path, or null when there is none. */
    String page(String path, Map<String, String> params, BackendData.Viewer viewer) {
        final String[] parts = path.substring(1).split("/");
        final BackendData.User me = viewer.user;
        final String first = parts[0];
        if (path.equals("/")) {
            return top(viewer);
        } else if (path.equals("/timeline")) {
            return me == null ? signInFirst("Timeline") : page("Timeline", list(mData.timeline(me), viewer));
        } else if (path.equals("/contents/hot")) {
            return trend(viewer);
        } else if (path.equals("/myClip")) {
            final List<BackendData.Article> clips = new ArrayList<>();
            for (BackendData.Article a : mData.articles(null)) {
                if (viewer.plusses(a)) {
                    clips.add(a);
                }
            }
            return page("My clip", clips.isEmpty() ? "<p>No clips yet.</p>" : list(clips, viewer));
        } else if (first.equals("notifications") && parts.length <= 2) {
            return notifications(me, parts.length == 2 && !"global".equals(parts[1]) ? parts[1] : null);
        } else if (path.equals("/0")) {
            return me == null ? signInFirst("My page") : userPage(me, viewer);
        } else if (parts.length == 2 && first.matches("\\d+") && "images".equals(parts[1])) {
            final BackendData.User user = mData.user(Long.parseLong(first));
            return user == null ? null : userPage(user, viewer);
        } else if (path.equals("/setting")) {
            return setting(me);
        } else if (path.equals("/search")) {
            return search(params.get("q"), viewer);
        } else if (path.equals("/login")) {
            return page("Sign in", "<p>The app signs in by itself when it opens this page.</p>"
                    + "<form method=\"post\" action=\"" + mBase + "oauth/login\"><button>Sign in as the test user</button></form>"
                    + "<p><a href=\"" + mBase + "#loginRedirect\">Back after signing in</a></p>");
        } else if (path.equals("/logout")) {
            return page("Sign out", "<form method=\"post\" action=\"" + mBase + "oauth/logout\"><button>Sign out</button></form>");
        } else if (parts.length == 2 && (first.equals("twitter") || first.equals("facebook"))) {
            return "connect".equals(parts[1]) ? page("Connect " + first, link(mBase + first + "/success", "Allow")
                    + " " + link(mBase + first + "/failure", "Deny"))
                    : page("Connect " + first, "<p>" + ("success".equals(parts[1]) ? "Connected." : "Not connected.") + "</p>");
        } else if (path.equals("/error")) {
            return page("Connection error", "<p>The page could not be shown.</p>" + link("refresh://reload", "Reload"));
        } else if (path.equals("/about")) {
            return page("About GirlsPic+", "<p>Photos and movies of nails, hair, makeup and fashion.</p>");
        } else if (parts.length == 3 && first.equals("deco") && "detail".equals(parts[1]) && parts[2].matches("\\d+")) {
            return decoDetail(mData.pack(Integer.parseInt(parts[2])), me);
        }
        final BackendData.Category category = category(first);
        if (category == null || parts.length < 2) {
            return null;
        } else if (parts.length == 2 && "hot".equals(parts[1])) {
            return page(category.name + " hot", list(mData.hot(category.categoryId), viewer));
        } else if (parts.length == 2 && "new".equals(parts[1])) {
            return page(category.name + " new", list(mData.articles(category.categoryId), viewer));
        } else if ("image".equals(parts[1])) {
            if (parts.length == 2) {
                final List<BackendData.Article> photos = new ArrayList<>();
                for (BackendData.Article a : mData.articles(category.categoryId)) {
                    if (!a.isMovie()) {
                        photos.add(a);
                    }
                }
                return page(category.name + " photos", list(photos, viewer));
            }
            final BackendData.Article a = parts[2].matches("\\d+") ? mData.article(Long.parseLong(parts[2])) : null;
            return a == null || a.deleted || a.isMovie() ? null : article(a, viewer);
        } else if ("movie".equals(parts[1]) && parts.length == 3) {
            final BackendData.Article a = mData.movie(parts[2]);
            return a == null ? null : article(a, viewer);
        }
        return null;
    }

    String notFound() {
        return page("Not found", "<p>There is no such page.</p>");
    }

    private BackendData.Category category(String name) {
        for (BackendData.Category c : mData.categories()) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    private String top(BackendData.Viewer viewer) {
        final StringBuilder body = new StringBuilder("<h2>")
                .append(link(mBase + "contents/hot", "Today's trend")).append("</h2><ul>");
        for (BackendData.Category c : mData.categories()) {
            body.append("<li>").append(esc(c.name)).append(": ").append(link(mBase + c.name + "/hot", "hot"))
                    .append(" ").append(link(mBase + c.name + "/new", "new")).append("</li>");
        }
        final List<BackendData.Article> latest = mData.articles(null);
        body.append("</ul><h2>New</h2>").append(list(latest.subList(0, Math.min(12, latest.size())), viewer))
                .append("<p>").append(link(partnerSite() + "about", "About (partner site)"))
                .append(" ").append(link(mBase + "about#directBrowser", "About (in the browser)")).append("</p>");
        return page("GirlsPic+", body.toString());
    }

    /** This server under its other name, another host to the app: its links open in the modal web view. */
    private String partnerSite() {
        return mBase.contains("//127.0.0.1") ? mBase.replace("//127.0.0.1", "//localhost")
                : mBase.replace("//localhost", "//127.0.0.1");
    }

    private String trend(BackendData.Viewer viewer) {
        final StringBuilder body = new StringBuilder("<ol>");
        final List<BackendData.Article> hot = mData.hot(null);
        for (BackendData.Article a : hot.subList(0, Math.min(20, hot.size()))) {
            body.append("<li>").append(item(a, viewer)).append(" ")
                    .append(link(pageUrl(a) + "#copyClipBoard", "Copy URL")).append("</li>");
        }
        return page("Today's trend", body.append("</ol>").toString());
    }

    private String article(BackendData.Article a, BackendData.Viewer viewer) {
        final String url = pageUrl(a);
        final StringBuilder body = new StringBuilder();
        if (a.isMovie()) {
            body.append("<video controls poster=\"").append(mData.imageUrl(a)).append("\" src=\"").append(mData.hlsUrl(a))
                    .append("\"></video>");
        } else {
            body.append("<img src=\"").append(mData.imageUrl(a)).append("\" width=\"320\" height=\"320\" alt=\"\">");
        }
        final BackendData.User author = mData.user(a.userId);
        body.append("<p>").append(esc(a.description)).append("</p><p>by ")
                .append(link(mBase + author.id + "/images", author.name)).append(" &middot; ")
                .append(esc(BackendData.formatTime(a.time))).append(" &middot; &hearts; ").append(a.likes)
                .append(viewer.likes(a) ? " (liked)" : "").append(" &middot; + ").append(a.plus)
                .append(viewer.plusses(a) ? " (clipped)" : "").append("</p><p>");
        for (String tag : a.tags) {
            body.append(link(mBase + "search?q=" + encode(tag), "#" + tag)).append(" ");
        }
        body.append("</p><p>").append(link(url + "#globalId=" + a.globalId, "Open in the app")).append(" ")
                .append(link(url + "#copyClipBoard", "Copy URL")).append(" ")
                .append(link("line://msg/text/" + encode(a.description + " " + url), "LINE")).append(" ")
                .append(link("mailto:?subject=" + encode(a.description) + "&body=" + encode(url), "Mail")).append(" ")
                .append(link(url + "#directBrowser", "Browser")).append("</p><h2>Comments</h2><ul>");
        for (BackendData.Comment c : mData.comments(a.globalId)) {
            body.append("<li>").append(link(mBase + c.userId + "/images", mData.user(c.userId).name)).append(": ")
                    .append(esc(c.message)).append("</li>");
        }
        return page(a.isMovie() ? a.title : a.description, body.append("</ul>").toString());
    }

    private String userPage(BackendData.User user, BackendData.Viewer viewer) {
        final boolean own = viewer.user != null && viewer.user.id == user.id;
        // the own page under its own address, the one that the app knows as my page (URL_MYPAGE_FORMAT)
        final String self = mBase + user.id + "/images";
        final StringBuilder body = new StringBuilder("<img src=\"").append(mData.coverImageUrl(user))
                .append("\" width=\"320\" height=\"120\" alt=\"\"><br><img src=\"").append(mData.profileImageUrl(user))
                .append("\" width=\"80\" height=\"80\" alt=\"\">");
        if (own) {
            body.append("<p>").append(link(self + "#changeProfileImage", "Change profile image")).append(" ")
                    .append(link(self + "#changeCoverImage", "Change cover image")).append(" ")
                    .append(link(self + "#openDecoList", "My decos")).append("</p>");
        }
        body.append("<p>Follows ").append(user.follows.size()).append("</p>")
                .append(list(mData.postsOf(user.id), viewer));
        return page(user.name, body.toString());
    }

    private String notifications(BackendData.User me, String type) {
        if (me == null) {
            return signInFirst("Notifications");
        }
        final StringBuilder body = new StringBuilder("<p>");
        for (int i = 0; i < NOTICE_TYPES.length; i++) {
            final int unread = mData.unreadCount(me.id, NOTICE_TYPES[i]);
            body.append(link(mBase + "notifications/" + NOTICE_TYPES[i], NOTICE_TYPES[i]))
                    .append(unread == 0 ? " " : " <b id=\"badge" + (i + 1) + "\">" + unread + "</b> ");
        }
        body.append("</p><ul>");
        for (BackendData.Notice n : mData.notices(me.id, type)) {
            final BackendData.User from = n.fromUserId == null ? null : mData.user(n.fromUserId);
            final BackendData.Article a = n.globalId == null ? null : mData.article(n.globalId);
            body.append("<li>").append(from == null ? "" : link(mBase + from.id + "/images", from.name) + " ")
                    .append(esc(n.message != null ? n.message : "follow".equals(n.type) ? "followed you" : n.type + "d your post"))
                    .append(a == null || a.deleted ? "" : " " + link(pageUrl(a) + "#globalId=" + a.globalId, a.description))
                    .append("</li>");
        }
        mData.markNoticesRead(me.id, type);
        return page("Notifications", body.append("</ul>").toString());
    }

    private String setting(BackendData.User me) {
        final StringBuilder body = new StringBuilder("<ul>");
        if (me != null) {
            body.append("<li>").append(link(mBase + "setting#changeProfileImage", "Profile image")).append("</li><li>")
                    .append(link(mBase + "setting#changeCoverImage", "Cover image")).append("</li><li>")
                    .append(link(mBase + "twitter/connect", "Connect Twitter")).append("</li><li>")
                    .append(link(mBase + "facebook/connect", "Connect Facebook")).append("</li>");
        }
        body.append("<li>").append(link(mBase + "setting#openDecoList", "Deco packs")).append("</li><li>")
                .append(link("mailto:support@example.com?subject=GirlsPic%2B", "Contact us")).append("</li><li>")
                .append(link("tel:0120000000", "Call us")).append("</li><li>")
                .append(me == null ? link(mBase + "login", "Sign in") : link(mBase + "logout", "Sign out"))
                .append("</li></ul>");
        return page("Settings", body.toString());
    }

    private String search(String query, BackendData.Viewer viewer) {
        final StringBuilder body = new StringBuilder("<form action=\"").append(mBase)
                .append("search\"><input name=\"q\" value=\"").append(esc(query == null ? "" : query))
                .append("\"><button>Search</button></form>");
        if (query != null) {
            final String q = query.toLowerCase(Locale.ROOT);
            final List<BackendData.Article> found = new ArrayList<>();
            for (BackendData.Article a : mData.articles(null)) {
                final String text = (a.description + " " + a.title + " " + a.tags + " " + mData.user(a.userId).name)
                        .toLowerCase(Locale.ROOT);
                if (text.contains(q)) {
                    found.add(a);
                }
            }
            body.append(found.isEmpty() ? "<p>Nothing found.</p>" : list(found, viewer));
        }
        return page("Search", body.toString());
    }

    private String decoDetail(BackendData.DecoPack pack, BackendData.User me) {
        if (pack == null) {
            return null;
        }
        return page(pack.name, "<img src=\"" + mData.packImageUrl(pack) + "\" width=\"100\" height=\"100\" alt=\"\">"
                + "<p>" + pack.frames + " frames, " + pack.stamps.size() + " stamps.</p>"
                + (mData.available(pack, me) ? "" : "<p>" + esc(pack.conditionalSentence) + "</p>")
                + "<p>" + link(mBase + "deco/detail/" + pack.id + "#directBrowser", "Open in the browser") + "</p>");
    }

    private String signInFirst(String title) {
        return page(title, "<p>Please " + link(mBase + "login", "sign in") + ".</p>");
    }

    /** The article's page; with "#globalId=" and its id the app opens it in its own detail screen. */
    private String pageUrl(BackendData.Article a) {
        final String category = mData.category(a.categoryId).name;
        return mBase + category + (a.isMovie() ? "/movie/" + a.urlTitle : "/image/" + a.globalId);
    }

    private String list(List<BackendData.Article> articles, BackendData.Viewer viewer) {
        final StringBuilder html = new StringBuilder("<ul>");
        for (BackendData.Article a : articles) {
            html.append("<li>").append(item(a, viewer)).append("</li>");
        }
        return html.append("</ul>").toString();
    }

    private String item(BackendData.Article a, BackendData.Viewer viewer) {
        return "<a href=\"" + esc(pageUrl(a) + "#globalId=" + a.globalId) + "\"><img src=\"" + mData.imageUrl(a)
                + "\" width=\"96\" height=\"96\" alt=\"\"> " + esc(a.isMovie() ? a.title : a.description) + "</a> &hearts; "
                + a.likes + (viewer.likes(a) ? "*" : "") + " + " + a.plus + (viewer.plusses(a) ? "*" : "");
    }

    private String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><script>var girlspicPlus = {natives: {removeNotiBadge: function (type) {"
                + "var badge = document.getElementById('badge' + type); if (badge) { badge.style.display = 'none'; }}}};"
                + "</script></head><body><p>" + link(mBase, "Top") + " " + link(mBase + "timeline", "Timeline") + " "
                + link(mBase + "0", "My page") + " " + link(mBase + "myClip", "My clip") + " "
                + link(mBase + "notifications/global", "Notifications") + " " + link(mBase + "setting", "Settings") + " "
                + link(mBase + "search", "Search") + "</p><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String link(String href, String text) {
        return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a>";
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(String.valueOf(text), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
