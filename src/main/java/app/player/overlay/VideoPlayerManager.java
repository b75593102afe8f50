/*
 * Keeps one process-wide ExoPlayer, with the surface it draws on and the source it plays, so the
 * overlay and the full-screen activity can share a session. createPlayer builds and returns a
 * player for a source tuple. The synchronized accessors, attachSurface and detachSurface move the
 * player between views, preparing it on the first attach and applying the stored playWhenReady on
 * each attach. reset releases the player and restores defaults. In the source tuple, the first
 * field is the session id, the second the URL, the fourth the type and the fifth the header JSON.
 */
package app.player.overlay;

import app.permission.request.RequestHelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.a00000o00000o_2;

import app.util2.AppUtils;

public final class VideoPlayerManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * half-built instance.
     */
    public static volatile VideoPlayerManager instance;

    public final Context appContext;
    public ExoPlayer player;
    public SurfaceView surfaceView;
    public RequestHelper currentSource;
    public boolean inFullscreen;
    public boolean prepared;

    public VideoPlayerManager(Context context) {
        this.appContext = context;
    }

    public static VideoPlayerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                if (instance == null) {
                    // Storing the application context keeps the singleton from holding on to
                    // whichever service or activity first asked for it.
                    instance = new VideoPlayerManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final synchronized ExoPlayer getPlayer() {
        return player;
    }

    public final synchronized RequestHelper getCurrentSource() {
        return currentSource;
    }

    public final ExoPlayer createPlayer(RequestHelper requestHelper) {
        Context ctx = this.appContext;
        var factory = new DefaultRenderersFactory(ctx).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        var trackSelector = new DefaultTrackSelector(ctx);
        // The buffer holds 50 s minimum and maximum. Playback starts once 1 s is buffered, or 2 s
        // after a rebuffer.
        var loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(50_000, 50_000, 1000, 2000).build();
        var dataSourceFactory = new DefaultDataSource.Factory(ctx);
        var loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        var mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory).setAdViewProvider(null).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
        ExoPlayer player = new ExoPlayer.Builder(ctx, factory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        String url = (String) requestHelper.second;
        String videoType = (String) requestHelper.fourth;
        MediaItem.Builder mb = new MediaItem.Builder().setUri(url);
        String mime = null;
        // The MIME type is taken from the declared type first: a type containing m3u8 or mpegurl
        // maps to HLS, mp2t maps to MPEG-TS, and a type containing mp4 is passed on as its own
        // lowercased string.
        if (!TextUtils.isEmpty(videoType)) {
            String vt = videoType.toLowerCase();
            if (vt.contains("m3u8") || vt.contains("mpegurl")) {
                mime = MimeTypes.APPLICATION_M3U8;
            } else if (vt.contains("mp2t")) {
                mime = MimeTypes.VIDEO_MP2T;
            } else if (vt.contains("mp4")) {
                mime = vt;
            }
        }

        // Otherwise it falls back to the URL suffix. A URL with a query, such as a.mp4?x=1,
        // matches nothing here and gets no MIME type, though the path extension below still reads
        // mp4.
        if (TextUtils.isEmpty(mime)) {
            String u = url.toLowerCase();
            if (u.endsWith(".m3u8")) {
                mime = MimeTypes.APPLICATION_M3U8;
            } else if (u.endsWith(".mp4")) {
                mime = MimeTypes.VIDEO_MP4;
            } else if (u.endsWith(".ts")) {
                mime = MimeTypes.VIDEO_MP2T;
            }
        }
        if (!TextUtils.isEmpty(mime)) {
            mb.setMimeType(mime);
        }

        MediaItem item = mb.build();

        DefaultDataSource.Factory df;
        String header = (String) requestHelper.fifth;
        String scheme = item.localConfiguration.uri.getScheme();
        String lastSegment = item.localConfiguration.uri.getPath();
        String ext = "";
        // ext is the text after the last dot of the URI path; for example, /v/clip.TS gives TS. A
        // path with no dot leaves ext empty.
        if (!TextUtils.isEmpty(lastSegment) && lastSegment.lastIndexOf('.') >= 0) {
            ext = lastSegment.substring(lastSegment.lastIndexOf('.') + 1);
        }

        // Only http and https get the HTTP factory, which allows cross-protocol redirects, uses a
        // 15 s read timeout and sends headers parsed from the fifth field's JSON. Other schemes,
        // including a null scheme, use a file data source as upstream.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            var httpSourceFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setReadTimeoutMs(15_000);
            if (!TextUtils.isEmpty(header)) {
                httpSourceFactory.setDefaultRequestProperties(AppUtils.jsonToMap(header));
            }
            df = new DefaultDataSource.Factory(ctx, httpSourceFactory);
        } else {
            df = new DefaultDataSource.Factory(ctx, new FileDataSource.Factory());
        }

        boolean isM3u8 = false;
        if (!TextUtils.isEmpty(videoType)) {
            String vt = videoType.toLowerCase();
            isM3u8 = vt.contains("m3u8") || vt.contains("mpegurl") || "m3u8".equalsIgnoreCase(ext);
        } else {
            isM3u8 = "m3u8".equalsIgnoreCase(ext);
        }

        // HLS is used if either the type or the extension says m3u8. Otherwise TS is checked the
        // same way. Everything else is progressive with constant-bitrate seeking, so files without
        // seek tables can still be scrubbed.
        if (isM3u8) {
            MediaSource source = new HlsMediaSource.Factory(df).setAllowChunklessPreparation(true).createMediaSource(item);
            player.setMediaSource(source);
        } else {
            boolean isTs = false;
            if (!TextUtils.isEmpty(videoType)) {
                String vt = videoType.toLowerCase();
                isTs = vt.contains("mp2t") || "ts".equalsIgnoreCase(ext);
            } else {
                isTs = "ts".equalsIgnoreCase(ext);
            }
            if (isTs) {
                // TS streams get their own extractors factory
                a00000o00000o_2 tsExtractorsFactory = new a00000o00000o_2(15);
                MediaSource source = new ProgressiveMediaSource.Factory(df, tsExtractorsFactory).createMediaSource(item);
                player.setMediaSource(source);
            } else {
                DefaultExtractorsFactory ef = new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);
                MediaSource source = new ProgressiveMediaSource.Factory(df, ef).createMediaSource(item);
                player.setMediaSource(source);
            }
        }

        return player;
    }

    public final synchronized boolean isSameSession(String sessionId) {
        // Returns true only when a player exists and the current source's first field equals
        // sessionId. Under TextUtils.equals, two null ids also count as equal.
        return currentSource != null && TextUtils.equals((String) currentSource.first, sessionId) && player != null;
    }

    public final synchronized void attachSurface(SurfaceView view) {
        if (player == null || view == null) {
            return;
        }
        // Attaching the same view again does nothing. A different view first takes the surface
        // away from the old view.
        if (surfaceView == view) {
            return;
        }
        if (surfaceView != null) {
            player.clearVideoSurfaceView(surfaceView);
        }
        surfaceView = view;
        player.setVideoSurfaceView(view);
        // prepare runs once per player, because prepared is cleared only by reset.
        if (!prepared) {
            player.prepare();
            prepared = true;
        }
        player.setPlayWhenReady(playWhenReady);
    }

    public final synchronized void detachSurface(SurfaceView view) {
        if (player == null || view == null) {
            return;
        }
        // Only the view that currently owns the surface is cleared, so a late detach from an old
        // view does not blank a newer one.
        if (surfaceView == view) {
            player.clearVideoSurfaceView(view);
            surfaceView = null;
        }
    }

    public int currentIndex = -1;
    public int mode = 0;
    public boolean isReady;
    public boolean playWhenReady = true;

    public final synchronized void setPlayWhenReady(boolean enable) {
        playWhenReady = enable;
    }

    public final void reset() {
        currentIndex = -1;
        mode = 0;
        playWhenReady = true;
        prepared = false;
        inFullscreen = false;
        isReady = false;
        // The surface is cleared before the player is released, and every field returns to its
        // initial value so the next session starts fresh.
        if (player != null) {
            if (surfaceView != null) {
                player.clearVideoSurfaceView(surfaceView);
            }
            player.release();
        }
        surfaceView = null;
        player = null;
        currentSource = null;
    }
}
