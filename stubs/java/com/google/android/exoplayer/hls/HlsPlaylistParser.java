package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for ExoPlayer r1's HLS playlist parser (com.google.android.exoplayer.hls). It reads
 * the M3U8 text: a playlist with #EXT-X-STREAM-INF tags is a {@link HlsMasterPlaylist} whose
 * variants are those tags (BANDWIDTH, RESOLUTION, CODECS) with the URI line after each, resolved
 * against the playlist's URL; any other playlist is a media playlist, a plain {@link HlsPlaylist}.
 */
public class HlsPlaylistParser implements ManifestFetcher.Parser<HlsPlaylist> {

    private static final String TAG_PLAYLIST_HEADER = "#EXTM3U";
    private static final String TAG_STREAM_INF = "#EXT-X-STREAM-INF:";
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line = reader.readLine();
        if (line == null || !line.trim().startsWith(TAG_PLAYLIST_HEADER)) {
            throw new IOException("Not an M3U8 playlist: " + connectionUrl);
        }
        final List<Variant> variants = new ArrayList<Variant>();
        String streamInf = null;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Only #EXT-X-STREAM-INF lines are read as tags here, and every other tag is skipped;
            // ExoPlayer's parser also reads tags such as #EXT-X-MEDIA.
            if (line.startsWith(TAG_STREAM_INF)) {
                streamInf = line.substring(TAG_STREAM_INF.length());
            } else if (streamInf != null && !line.isEmpty() && !line.startsWith("#")) {
                variants.add(parseVariant(resolve(connectionUrl, line), streamInf));
                streamInf = null;
            }
        }
        // A media playlist comes back as a bare HlsPlaylist that holds only its URL; ExoPlayer's
        // parser reads its segments, durations and media sequence into a media playlist.
        return variants.isEmpty() ? new HlsPlaylist(connectionUrl) : new HlsMasterPlaylist(connectionUrl, variants);
    }

    private static Variant parseVariant(String url, String attributes) throws IOException {
        int bandwidth = 0;
        int width = -1;
        int height = -1;
        String codecs = null;
        final Matcher matcher = ATTRIBUTE.matcher(attributes);
        try {
            while (matcher.find()) {
                final String name = matcher.group(1);
                final String value = matcher.group(2).replace("\"", "");
                if ("BANDWIDTH".equals(name)) {
                    bandwidth = Integer.parseInt(value);
                } else if ("RESOLUTION".equals(name)) {
                    final String[] size = value.split("x");
                    width = Integer.parseInt(size[0]);
                    height = Integer.parseInt(size[1]);
                } else if ("CODECS".equals(name)) {
                    codecs = value;
                }
            }
        } catch (RuntimeException e) {
            throw new IOException("Bad " + TAG_STREAM_INF + attributes, e);
        }
        return new Variant(url, bandwidth, width, height, codecs);
    }

    private static String resolve(String baseUrl, String url) throws IOException {
        try {
            return new URI(baseUrl).resolve(url).toString();
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw new IOException("Bad URI " + url, e);
        }
    }
}
