/*
 * Process-wide registry that fans a praise event (an id, a count string and an int flag) out to
 * listeners held by weak reference, so registering does not keep a listener alive. Listeners that
 * are fragments receive the event only while attached to an activity; other listeners always
 * receive it.
 */
package app.praise;

import cn.bratetia.android.logger.Logger;

import com.belvaren.zqzx.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PraiseManager {

    public volatile static PraiseManager instance;

    /**
     * Double-checked locking; the volatile field makes a fully constructed instance visible to
     * threads that skip the synchronized block.
     */
    public static PraiseManager getInstance() {
        if (instance == null) {
            synchronized (PraiseManager.class) {
                if (instance == null) {
                    instance = new PraiseManager();
                }
            }
        }

        return instance;
    }

    public List<WeakReference<PraiseListener>> listeners;

    public PraiseManager() {
        listeners = new ArrayList<>();
    }

    public void notifyPraise(String id, String count, int isDianZan) {
        Iterator<WeakReference<PraiseListener>> iterator = listeners.iterator();
        WeakReference<PraiseListener> reference;
        while(iterator.hasNext()) {
            reference = iterator.next();
            PraiseListener listener = reference.get();
            // Collected listeners are skipped here but stay in the list until removeListener
            // prunes them.
            if(listener != null) {
                if(listener instanceof BaseFragment) {
                    if(((BaseFragment) listener).isAdded()){
                        listener.onPraise(id, count, isDianZan);
                    } else {
                        Logger.log("fragment not attach to activity");

                    }
                } else {
                    listener.onPraise(id, count, isDianZan);
                }
            }
        }
    }

    public void addListener(PraiseListener listener) {
        // There is no duplicate check, so adding the same listener twice makes it receive each
        // event twice until it is removed.
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(PraiseListener listener) {
        Iterator<WeakReference<PraiseListener>> iterator = listeners.listIterator();
        WeakReference<PraiseListener> reference;
        while(iterator.hasNext()) {
            reference = iterator.next();
            // Removes every entry for this listener and, in the same pass, any entry whose
            // referent was collected.
            if(reference.get() == null || reference.get() == listener) {
                iterator.remove();
            }
        }
    }
}
