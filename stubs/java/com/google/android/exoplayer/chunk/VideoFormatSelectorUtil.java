package com.google.android.exoplayer.chunk;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.hls.Variant;

import java.util.List;

/**
 * Stand-in for ExoPlayer r1's video format selection (com.google.android.exoplayer.chunk). It
 * selects the variants that fit the default display, in either orientation, and those of unknown
 * size; with filterHdFormats, none of 1280x720 or more. When none is left, the smallest variant
 * is selected. Decoders are not asked, and the container types are not known, so
 * allowedContainerMimeTypes is not applied.
 */
public final class VideoFormatSelectorUtil {

    private static final int HD_WIDTH = 1280;
    private static final int HD_HEIGHT = 720;

    private VideoFormatSelectorUtil() {
    }

    public static int[] selectVideoFormatsForDefaultDisplay(Context context, List<Variant> variants,
        String[] allowedContainerMimeTypes, boolean filterHdFormats) throws MediaCodecUtil.DecoderQueryException {
        final Point display = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(display);
        final int longSide = Math.max(display.x, display.y);
        final int shortSide = Math.min(display.x, display.y);

        final int[] selected = new int[variants.size()];
        int count = 0;
        int smallest = 0;
        for (int i = 0; i < variants.size(); i++) {
            final Variant variant = variants.get(i);
            final long area = (long) variant.width * variant.height;
            if (area < (long) variants.get(smallest).width * variants.get(smallest).height) {
                smallest = i;
            }
            final boolean known = variant.width > 0 && variant.height > 0;
            final boolean fits = !known
                || Math.max(variant.width, variant.height) <= longSide && Math.min(variant.width, variant.height) <= shortSide;
            final boolean hd = known && variant.width >= HD_WIDTH && variant.height >= HD_HEIGHT;
            if (fits && !(filterHdFormats && hd)) {
                selected[count++] = i;
            }
        }
        if (count == 0 && !variants.isEmpty()) {
            return new int[] {smallest};
        }
        final int[] indices = new int[count];
        System.arraycopy(selected, 0, indices, 0, count);
        return indices;
    }
}
