/*
 * Fetches backend pages over HttpURLConnection and attaches the cookies the app's cookie store
 * holds for the URL, so a page comes back as the signed-in web view would get it. links() pulls
 * every anchor href out with a regular expression and unescapes it, and link() picks the first one
 * that contains a given text. The drawer helpers find a row by its title, click it, let the app
 * settle and return the web view of the fragment it shows.
 */
package jp.melvoza.girlspic.plus.testing;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.view.fragment.dialog.WebFragment;

/**
 * The web pages of the backend stand-in as a web view would get them (with the cookies of the
 * cookie store), and the links they hold, for tests that hand those links to the web view clients;
 * the main screen's drawer rows and web page.
 */
public final class WebTestPages {

    /**
     * Matches only double-quoted href attributes that directly follow "<a "; other attribute
     * orders or single quotes are not matched.
     */
    private static final Pattern HREF = Pattern.compile("<a href=\"([^\"]*)\"");

    private WebTestPages() {
    }

    /** The links of the page at the URL, in page order. */
    public static List<String> links(String url) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Null when no cookie is stored for the URL, and then no Cookie header is sent.
        final String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            final byte[] buffer = new byte[8192];
            // Reads until the end of the stream, where read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        final List<String> links = new ArrayList<>();
        // The body is decoded as UTF-8, whatever the response declares.
        final Matcher matcher = HREF.matcher(body.toString("UTF-8"));
        while (matcher.find()) {
            // &amp; is undone last, so an escaped "&amp;lt;" ends as "&lt;" and not as "<".
            links.add(matcher.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&amp;", "&"));
        }
        return links;
    }

    /** The first link of the page at the URL that contains the text. */
    public static String link(String url, String part) throws IOException {
        for (String link : links(url)) {
            if (link.contains(part)) {
                return link;
            }
        }
        // fail throws, so the return below never runs; it is there only because the method must
        // return a value.
        fail("no link with " + part + " on " + url);
        return null;
    }

    /** The drawer row of the main screen that shows the text, or null. */
    public static View drawerRow(Activity main, int textResourceId) {
        final RecyclerView drawer = (RecyclerView) main.findViewById(R.id.navigation_recycler_view);
        // Only rows the RecyclerView has laid out are children, so a row scrolled out of view is
        // not found.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            final TextView title = (TextView) drawer.getChildAt(i).findViewById(R.id.navigation_item_title_text);
            // Compared exactly with the string resolved for the current locale.
            if (title != null && title.getText().toString().equals(main.getString(textResourceId))) {
                return drawer.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the drawer row of the main screen and returns the web view of the web page it shows. */
    public static WebView openDrawerPage(Activity main, int textResourceId) {
        // A missing row gives null here and so a NullPointerException.
        drawerRow(main, textResourceId).performClick();
        // Start.settle runs before the lookup, so the fragment shown after the click can be found
        // by its tag.
        Start.settle();
        return mainWebView(main);
    }

    /** The web view of the main screen's web page. */
    public static WebView mainWebView(Activity main) {
        // The WebFragment's root view is cast straight to the WebView.
        return (WebView) ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(WebFragment.TAG).getView();
    }
}
