/*
 * Drives one shared ExoPlayer and sends its video into a ResizeTextureView that it creates inside
 * a caller's container. A prepare call stores the URI and flags, reports PREPARE and drops the old
 * SurfaceTexture. It then either builds the player at once with no surface, or adds a new view
 * whose first surface callback builds it. Player callbacks become updates to the state field, the
 * buffering flag and calls on weakly held PlayerListener objects, and the is* queries read that
 * shared state. The SurfaceTexture is kept while the view is referenced, so attachToContainer can
 * move the view and playback keeps drawing into the same texture.
 */
package player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cache.VideoCache;

import cn.bratetia.android.logger.Logger;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.bratetia.player.IPPMediaPlayer;
import com.bratetia.player.IPlayerView;
import com.bratetia.player.MediaPlayerManager;
import com.bratetia.player.view.ResizeTextureView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import listener.PlayerListener;
import sk.VideoUtils;

/**
 * MediaPlayer for ExoPlayer
 */
public class ExoMediaPlayer extends IPPMediaPlayer implements TextureView.SurfaceTextureListener, Player.Listener {

    /**
     * Lazily created by getInstance with double-checked locking; volatile makes sure a thread that
     * sees a non-null value also sees a fully built object.
     */
    public static volatile ExoMediaPlayer instance = null;

    public com.google.android.exoplayer2.ExoPlayer exoPlayer;

    /**
     * Held weakly so a removed view can still be collected; release resets it to an empty
     * reference rather than null, so callers of get() need no null check on the reference itself.
     */
    public WeakReference<ResizeTextureView> textureRef = new WeakReference<>(null);
    /**
     * Listeners are weak too; entries whose target was collected are skipped during dispatch but
     * stay in the list.
     */
    public final ArrayList<WeakReference<PlayerListener>> listeners = new ArrayList<>();


    /**
     * The texture that the player's Surface wraps; it outlives a single view attachment and is
     * released only through releaseSurface.
     */
    public SurfaceTexture surfaceTexture;

    /**
     * Surface wrapper handed to ExoPlayer in initPlayer; released together with the player in
     * releasePlayer.
     */
    private Surface surface;

    public Uri uri;
    public int videoWidth = 0;
    public int videoHeight = 0;

    /**
     * Last state passed to notifyState; one value shared by every view because the player is a
     * singleton.
     */
    public State state = State.NORMAL;

    public boolean buffering = false;


    public static final float MIN_VOLUME = 0.0f;
    public static final float MAX_VOLUME = 1.0f;

    public boolean muted = false;
    /**
     * Only the value 1 switches createMediaSource to the disk cache; setLoopCount is the only
     * shown code that writes it.
     */
    public int cacheMode = 0;
    public boolean repeat = false;


    public static ExoMediaPlayer getInstance() {
        if (instance == null) {
            synchronized (ExoMediaPlayer.class) {
                if (instance == null) {
                    instance = new ExoMediaPlayer();
                }
            }
        }
        return instance;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // No player is built while no view is referenced, even if a texture becomes available.
        ResizeTextureView view = textureRef.get();
        if (view != null) {
            // First texture for this prepare: adopt it and build the player so video goes straight
            // into it.
            if (surfaceTexture == null) {
                surfaceTexture = surface;
                initPlayer(view.getContext(), surface);
            } else {
                // A retained texture already exists, so the view is given that same texture
                // instead of its new one; without this the moved view would show a blank surface
                // while the player keeps drawing elsewhere.
                if (surfaceTexture != view.getSurfaceTexture()) {
                    view.setSurfaceTexture(surfaceTexture);
                }
            }
        }
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false while a view is still referenced tells TextureView not to release the
        // texture, which keeps it alive for reattachment; once no view is referenced, TextureView
        // releases it.
        return textureRef.get() == null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void prepareUrl(Context context, ViewGroup parent, String url, boolean mute, boolean loop, int scaleType, int degree, boolean useCache) {
        uri = Uri.parse(url);
        buffering = false;
        this.muted = mute;
        this.repeat = loop;

        notifyState(State.PREPARE);
        // Clearing surfaceTexture here makes the next onSurfaceTextureAvailable take the
        // first-texture branch and build a player for the new URI.
        releaseSurface();

        if (parent == null) {
            // Without a container the player is built now and receives no video surface, so only
            // audio and state callbacks are produced.
            initPlayer(context, null);
        } else {
            ResizeTextureView view = new ResizeTextureView(context);
            view.setRotation(degree);
            view.setSurfaceTextureListener(this);
            view.setScaleType(scaleType);
            // The container keeps only the new view; the player itself is built later, when its
            // texture becomes available.
            parent.removeAllViews();
            parent.addView(view, -1, view.createLayoutParams());
            textureRef = new WeakReference<>(view);
        }
    }

    @Override
    public void prepareUri(Context context, ViewGroup parent, Uri uri, boolean mute, boolean loop, int scaleType, int degree) {
        this.uri = uri;
        buffering = false;
        this.muted = mute;
        this.repeat = loop;

        notifyState(State.PREPARE);
        releaseSurface();

        if (parent == null) {
            initPlayer(context, null);
        } else {
            ResizeTextureView view = new ResizeTextureView(context);
            view.setRotation(degree);
            view.setSurfaceTextureListener(this);
            view.setScaleType(scaleType);
            parent.removeAllViews();
            parent.addView(view, -1, view.createLayoutParams());
            textureRef = new WeakReference<>(view);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (null != exoPlayer) {//直接拿毫秒数
            // Milliseconds, as ExoPlayer reports them.
            return exoPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (null != exoPlayer) {
            // ExoPlayer reports C.TIME_UNSET here while the duration is unknown, so callers may
            // see that value rather than 0.
            return exoPlayer.getDuration();
        }
        return 0;

    }

    @Override
    public void start() {
        if (exoPlayer != null) {
            //播放出错后需重新准备
            if (exoPlayer.getPlayerError() != null) {
                exoPlayer.prepare();
            }
            exoPlayer.setPlayWhenReady(true);
            // START is reported right away; onIsPlayingChanged reports it again once the player
            // actually starts playing.
            notifyState(State.START);
        }
    }

    @Override
    public void stop() {
        if (exoPlayer != null) {
            // Pauses rather than stopping: the player keeps its media and position, so start
            // resumes from the same place.
            exoPlayer.setPlayWhenReady(false);
            notifyState(State.PAUSE);
        }
    }

    @Override
    public void seekTo(long position) {
        // Seeking from a paused state also resumes playback.
        if (this.state == State.PAUSE) {
            start();
        }
        if (exoPlayer != null) {
            exoPlayer.seekTo(position);
        }
    }

    @Override
    public void setAutoPlay(boolean isLoop) {
    }

    @Override
    public void setSpeed(float speed) {
        if (exoPlayer != null) {
            PlaybackParameters playbackParameters = new PlaybackParameters(speed);
            exoPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {

    }

    @Override
    public void setLoopCount(int loopCount) {
        // The loop count is stored as the cache mode, so passing 1 makes the next created media
        // source read through VideoCache.
        cacheMode = loopCount;
    }

    @Override
    public void release() {
        // The texture is released before the player, and the view reference is dropped last, so a
        // later texture callback finds no view and builds nothing.
        releaseSurface();
        releasePlayer();
        if (textureRef.get() != null) {
            textureRef = new WeakReference<>(null);
        }
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void attachToContainer(ViewGroup parent) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        // 17 is Gravity.CENTER; the -1 width and height are MATCH_PARENT.
        lp.gravity = 17;
        ResizeTextureView view = textureRef.get();
        if (view != null && parent != null && parent.getContext() != null) {
            if (view.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                // A snapshot of the current frame is left in the old container as an ImageView, so
                // it shows a still image instead of going empty when the view moves out.
                Bitmap bitmap = view.getBitmap();
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setImageBitmap(bitmap);
                viewGroup.addView(imageView, -1, lp);
                // The view must leave its old parent first, since a view with a parent cannot be
                // added to another one.
                viewGroup.removeView(view);
            }
            parent.removeAllViews();
            parent.addView(view, -1, lp);
        }
    }

    @Override
    public TextureView getTextureView() {
        return textureRef.get();
    }

    @Override
    public void addPlayerListener(PlayerListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are detected by identity, so adding the same listener twice keeps one entry.
        for (WeakReference<PlayerListener> item : listeners) {
            if (item.get() != null && item.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public void removePlayerListener(PlayerListener listener) {
        if (!listeners.isEmpty()) {
            if (listener == null) {
                return;
            }
            for (WeakReference<PlayerListener> item : listeners) {
                if (item.get() != null && item.get() == listener) {
                    // Returns right after removing inside the for-each, so the iterator is never
                    // advanced again and no ConcurrentModificationException can occur.
                    listeners.remove(item);
                    return;
                }
            }
        }
    }

    @Override
    public void mute() {
        if (exoPlayer != null) {
            exoPlayer.setVolume(MIN_VOLUME);
        }
    }

    @Override
    public void unmute() {
        if (exoPlayer != null) {
            exoPlayer.setVolume(MAX_VOLUME);
        }
    }

    /**
     * 判断是否正在播放
     */
    @Override
    public boolean isPlaying(IPlayerView view) {
        // The view argument is not consulted; the answer reflects the shared singleton state.
        return this.state == State.START;
    }

    /**
     * 现在是不是准备
     */
    @Override
    public boolean isPrepare(IPlayerView view) {
        return this.state == State.PREPARE;
    }

    /**
     * 现在是不是暂停
     */
    @Override
    public boolean isPause(IPlayerView view) {
        return this.state == State.PAUSE;
    }

    /**
     * 是否是播放结束
     */
    @Override
    public boolean isComplete(IPlayerView view) {
        return this.state == State.COMPLETE;
    }

    /**
     * 是否是错误
     */
    @Override
    public boolean isError(IPlayerView view) {
        return this.state == State.ERROR;
    }

    /**
     * 是不是正常状态
     */
    @Override
    public boolean isNormal(IPlayerView view) {
        return this.state == State.NORMAL;
    }

    /**
     * 缓冲中
     */
    @Override
    public boolean isBuffering(IPlayerView view) {
        return this.buffering;
    }

    /**
     * 准备结束
     */
    @Override
    public void onRenderedFirstFrame() {
        // The first rendered frame is reported to listeners as the end of preparation.
        for (int i = 0; i < listeners.size(); i++) {
            PlayerListener listener = listeners.get(i).get();
            if (listener != null) {
                listener.onPrepareEnd();
            }
        }
    }

    public final void notifyState(State state) {
        // The state is stored before listeners are called, so a listener querying isPlaying and
        // the like sees the new value.
        this.state = state;
        for (int i = 0; i < listeners.size(); i++) {
            PlayerListener listener = listeners.get(i).get();
            if (listener != null) {
                switch (state) {
                    case NORMAL:
                        listener.onNormal();
                        break;
                    case START:
                        listener.onStart();
                        break;
                    case PREPARE:
                        listener.onPrepare();
                        break;
                    case PAUSE:
                        listener.onPause();
                        break;
                    case ERROR:
                        listener.onError();
                        break;
                    case COMPLETE:
                        listener.onComplete();
                        break;
                }

            }
        }
    }

    public final boolean isMuted() {
        // Muting follows the current view of MediaPlayerManager, not the muted field; with no
        // current view the result is false.
        if (MediaPlayerManager.getInstance().getCurrentView() != null) {
            return MediaPlayerManager.getInstance().getCurrentView().isMute();
        }
        return false;
    }

    @Override
    public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Logger.e("onIsPlayingChanged，isPlaying:" + isPlaying);
        if (isPlaying) {
            notifyState(State.START);
            // Volume is applied again each time playback begins, so it follows the current view's
            // mute setting.
            if (isMuted()) {
                mute();
            } else {
                unmute();
            }
        } else {
            // Playback also stops when media ends or fails; this check keeps COMPLETE and ERROR
            // from being overwritten by PAUSE.
            if (state != State.COMPLETE && state != State.ERROR) {
                notifyState(State.PAUSE);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        // Stored for getVideoWidth and getVideoHeight, and also pushed to the view so it can size
        // its content.
        videoWidth = videoSize.width;
        videoHeight = videoSize.height;
        ResizeTextureView textureView = textureRef.get();
        if (textureView != null) {
            textureView.setVideoSize(new Point(videoWidth, videoHeight));
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Logger.e("playWhenReady:" + playWhenReady + ", reason:" + reason);
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        Logger.e("onPlayerError ，error:" + error);
        Logger.e("onPlayerError ，error:" + error.errorCode);
        Logger.e("onPlayerError ，error:" + error.getErrorCodeName());
        // While paused, the error is recorded silently; listeners are only told about errors that
        // happen while not paused.
        if (state != State.PAUSE) {
            notifyState(State.ERROR);
        } else {
            state = State.ERROR;
        }

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // READY and BUFFERING toggle the buffering flag and notify listeners without touching
        // state; ENDED is the only branch that changes it.
        if (playbackState == Player.STATE_READY) {
            buffering = false;
            for (WeakReference<PlayerListener> item : listeners) {
                PlayerListener listener = item.get();
                if (listener != null) {
                    listener.onBufferEnd();
                }
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            buffering = true;
            for (WeakReference<PlayerListener> item : listeners) {
                PlayerListener listener = item.get();
                if (listener != null) {
                    listener.onBuffering();
                }
            }
        } else if (playbackState == Player.STATE_ENDED) {
            notifyState(State.COMPLETE);
        } else if (playbackState == Player.STATE_IDLE) {
            Log.d("state", "idle");// 初始状态
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Logger.e("onPositionDiscontinuity", "onPositionDiscontinuity  reason = " + reason);
        for (WeakReference<PlayerListener> item : listeners) {
            PlayerListener listener = item.get();
            // Reason 0 is DISCONTINUITY_REASON_AUTO_TRANSITION, e.g. a repeating item wrapping
            // back to its start, which listeners receive as an automatic completion.
            if (listener != null && reason == 0) {
                listener.onAutoComplete();
            }

        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Logger.e("playWhenReady:" + playWhenReady + ", playbackState:" + playbackState);
    }

    public final void releaseSurface() {
        if (surfaceTexture != null) {
            // The current view, which may be null, is passed to VideoUtils before the texture
            // itself is released.
            VideoUtils.removeTextureView(textureRef.get());
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /** Releases the player and the surface handed to it. */
    private void releasePlayer() {
        if (exoPlayer != null) {
            // The player is released before the Surface it draws into.
            exoPlayer.release();
            exoPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public final void initPlayer(Context context, SurfaceTexture surfaceTexture) {
        // Without a URI nothing is built and listeners get ERROR instead.
        if (uri == null) {
            notifyState(State.ERROR);
            return;
        }
        //创建 TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory());
        // Releases any previous player and its Surface so only one player exists at a time.
        releasePlayer();
        exoPlayer = new ExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        //添加播放状态监听器
        exoPlayer.addListener(this);

        //创建媒体源
        MediaSource mediaSource = createMediaSource(context, uri);
        // Speed is copied from the full-screen handler only on the surfaceless path, e.g. when
        // prepareUrl is called with a null container.
        if (VideoUtils.fullScreenHandler != null && surfaceTexture == null) {
            float speed = VideoUtils.fullScreenHandler.getSpeed();
            PlaybackParameters playbackParameters = new PlaybackParameters(speed);
            exoPlayer.setPlaybackParameters(playbackParameters);
        }
        exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        exoPlayer.setPlayWhenReady(true);
        if (repeat) {
            // REPEAT_MODE_ONE replays the single item, so STATE_ENDED is not reached while it is
            // set.
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        }
        if (muted) {
            mute();
        } else {
            unmute();
        }
        // The media source is set and preparation starts with both position and state reset;
        // playWhenReady was set above, so playback begins once ready.
        exoPlayer.prepare(mediaSource, true, true);
        if (surfaceTexture != null) {
            // The Surface is attached after prepare; the player then renders into the retained
            // texture.
            surface = new Surface(surfaceTexture);
            exoPlayer.setVideoSurface(surface);
        }

    }

    public final MediaSource createMediaSource(Context context, Uri videoUri) {
        int contentType = getMediaType(videoUri.toString());

        DataSource.Factory dataSourceFactory;

        // Cached reads fall back to the network source, and FLAG_IGNORE_CACHE_ON_ERROR bypasses
        // the cache for the rest of a read that hit a cache error.
        if (cacheMode == 1) {
            CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory()
                    .setCache(VideoCache.getCache(context))
                    .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(context))
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            dataSourceFactory = cacheDataSourceFactory;
        } else {
            dataSourceFactory = new DefaultDataSource.Factory(context);
        }
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        // The type comes from the URI text; for example, "…/index.m3u8?x=1" contains ".m3u8" and
        // so gets an HLS source.
        switch (contentType) {
            case C.TYPE_DASH://Dash 类型的流
                return new DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
            case C.TYPE_SS: //SmoothStreaming类型的流
                return new SsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
            case C.TYPE_HLS://HLS类型的流
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
            case C.TYPE_OTHER: // 普通类型的流
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
            default: {
                throw new IllegalStateException("Unsupported type: " + contentType);
            }
        }
    }

    public final int getMediaType(String videoUriString) {
        //媒体源的类型， 有Dash、SmoothStreaming、HTTP Progressive等类型
        int type = C.TYPE_OTHER;
        if (videoUriString == null) {
            return C.TYPE_OTHER;
        }
        // Plain substring tests run in order, so a URI containing both ".mpd" and ".m3u8" is
        // treated as DASH, and a match may also come from the query string.
        if (videoUriString.contains(".mpd")) {//DASH文件
            type = C.TYPE_DASH;
        } else if (videoUriString.contains(".ism")
                || videoUriString.contains(".isml")) {
            //smoothstreaming流媒体类型
            type = C.TYPE_SS;
        } else if (videoUriString.contains(".m3u8")) {// m3u8文件流
            type = C.TYPE_HLS;
        } else {//其他类型的文件
            type = C.TYPE_OTHER;
        }
        return type;
    }

    /**
     * Returns null before the first initPlayer and after release.
     */
    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }
}
