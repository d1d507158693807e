package com.google.android.exoplayer.upstream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for ExoPlayer r1's data source (com.google.android.exoplayer.upstream): reads the
 * bytes at a URI.
 */
public interface DataSource {

    /**
     * ExoPlayer's open takes a DataSpec and returns the length, and the bytes are then pulled
     * through read().
     */
    InputStream open(String uri) throws IOException;
}
