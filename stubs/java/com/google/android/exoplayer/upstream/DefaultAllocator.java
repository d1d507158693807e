package com.google.android.exoplayer.upstream;

/**
 * Stand-in for ExoPlayer r1's default allocator (com.google.android.exoplayer.upstream).
 */
public class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
