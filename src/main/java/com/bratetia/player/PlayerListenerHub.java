/*
 * Lazily created singleton that passes every ReleasablePlayerListener callback on to listeners
 * held through WeakReferences, so registering a listener does not keep it alive. Each callback
 * walks the list in insertion order and skips references whose listener has been collected.
 * Cleared entries stay in the list, because only removeListener deletes entries. Listeners must
 * not be added or removed from inside a callback, since the for-each iterator would then throw
 * ConcurrentModificationException.
 */
package com.bratetia.player;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 视频播放监听器
 */
public class PlayerListenerHub implements ReleasablePlayerListener {
    /**
     * Double-checked locking: volatile makes a fully built instance visible to other threads, and
     * the lock ensures only one instance is created.
     */
    public static volatile PlayerListenerHub instance = null;
    /**
     * This list is not synchronized. It grows by one entry on each addListener and is never pruned
     * when a referent is collected.
     */
    public final ArrayList<WeakReference<ReleasablePlayerListener>> listeners = new ArrayList<>();

    public static PlayerListenerHub getInstance() {
        // Fast path that skips the lock once the instance exists.
        if (instance == null) {
            synchronized (PlayerListenerHub.class) {
                // Checked again under the lock, because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new PlayerListenerHub();
                }
            }
        }
        return instance;
    }

    @Override
    public void onSeekStart() {
        // Reading the reference once into a local keeps the null check and the call on the same
        // object, even if it is collected meanwhile.
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onSeekStart();
            }
        }
    }

    public void addListener(ReleasablePlayerListener listener) {
        // There is no duplicate check, so adding the same listener twice registers it twice and
        // each event reaches it twice.
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(ReleasablePlayerListener listener) {
        // Uses an explicit Iterator because removing an element inside a for-each would throw
        // ConcurrentModificationException.
        Iterator<WeakReference<ReleasablePlayerListener>> it = listeners.iterator();
        ReleasablePlayerListener temp;
        while (it.hasNext()) {
            temp = it.next().get();
            // Matches by identity and removes only the first match, so a listener added twice
            // needs two calls. Passing null matches the first entry whose referent was already
            // collected.
            if (temp == listener) {
                it.remove();
                break;
            }
        }

    }

    @Override
    public void onAutoComplete() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onAutoComplete();
            }
        }
    }

    @Override
    public void onBufferEnd() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onBufferEnd();
            }
        }
    }

    @Override
    public void onBuffering() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onBuffering();
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        }
    }

    @Override
    public void onComplete() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    @Override
    public void onError() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public void onNormal() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onNormal();
            }
        }
    }

    @Override
    public void onPause() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onPrepare() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onPrepare();
            }
        }
    }

    @Override
    public void onPrepareEnd() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onPrepareEnd();
            }
        }
    }

    @Override
    public void onRelease() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onRelease();
            }
        }
    }

    @Override
    public void onSeekComplete() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onSeekComplete();
            }
        }
    }

    @Override
    public void onStart() {
        for (WeakReference<ReleasablePlayerListener> reference : listeners) {
            ReleasablePlayerListener listener = reference.get();
            if (listener != null) {
                listener.onStart();
            }
        }
    }
}
