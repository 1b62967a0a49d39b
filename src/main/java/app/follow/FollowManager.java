/*
 * Tracks which user ids the current user has followed, unfollowed or had marked ignored, as local
 * overrides layered on the follow flag that comes with each UserInfo, and runs the follow and
 * unfollow requests that change them. toggleFollow first marks the id pending and notifies
 * listeners, then sends the request through requestFollow; on a result it updates the lists, posts
 * the new count on EventBus, shows a toast, clears the pending mark and notifies again. Errors and
 * disposal also clear the pending mark. Listeners are held weakly, and logging out wipes every
 * list.
 */
package app.follow;

import android.text.TextUtils;

import crash.RxUtils;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.OrderResult;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.util.ClipboardUtils;
import com.belvaren.zqzx.util.ValueChecks;

import cn.bratetia.android.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import api.config.RetrofitUtil2;

import app.lifecycle.ToastUtils;
import app.model.AttentionNumHolder;
import app.user.UserManager;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class FollowManager implements UserManager.UserStateListener {

    /**
     * Each list keeps its newest id at index 0; the mark methods add an id only when it is absent.
     */
    public ArrayList<String> followedIds = new ArrayList<>();
    public ArrayList<String> unfollowedIds = new ArrayList<>();

    /**
     * Filled by applyFollowResult when the relation is not "1"; an id here makes isFollowed and
     * isUnfollowed return false unless a followed or unfollowed entry comes first.
     */
    public ArrayList<String> ignoredIds = new ArrayList<>();

    /**
     * Ids with a request in flight; startRequest adds without checking for duplicates, so two
     * starts add two copies, and clearPendingAndNotify removes all of them.
     */
    public ArrayList<String> pendingIds = new ArrayList<>();


    /**
     * Weak references do not keep a listener alive; cleared entries are skipped when notifying and
     * dropped only by removeListener.
     */
    public List<WeakReference<FollowListener>> listeners = new ArrayList<>();


    public FollowManager() {
    }

    public abstract String getTag();


    /**
     * Adds at most one copy, at the front, and lifts any earlier ignore or unfollow for this id.
     */
    public void markFollowed(String followUserId) {

        boolean following = false;
        for (String id : followedIds) {
            if (TextUtils.equals(id, followUserId)) {
                following = true;
            }
        }
        if (!following) {
            followedIds.add(0, followUserId);
        }

        Iterator<String> it = ignoredIds.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(followUserId, it.next())) {
                it.remove();
            }
        }

        it = unfollowedIds.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(followUserId, it.next())) {
                it.remove();
            }
        }

    }

    /**
     * Unlike markFollowed and markIgnored, this leaves ignoredIds alone, so an id can be both
     * unfollowed and ignored, and isUnfollowed then reports true because it checks unfollowedIds
     * first.
     */
    public void markUnfollowed(String followUserId) {

        boolean following = false;
        for (String id : unfollowedIds) {
            if (TextUtils.equals(id, followUserId)) {
                following = true;
            }
        }
        if (!following) {
            unfollowedIds.add(0, followUserId);
        }

        Iterator<String> it = followedIds.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(followUserId, it.next())) {
                it.remove();
            }
        }

    }

    public void markIgnored(String followUserId) {

        boolean ignored = false;
        for (String id : ignoredIds) {
            if (TextUtils.equals(id, followUserId)) {
                ignored = true;
            }
        }
        if (!ignored) {
            ignoredIds.add(0, followUserId);
        }

        Iterator<String> it = followedIds.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(followUserId, it.next())) {
                it.remove();
            }
        }

        it = unfollowedIds.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(followUserId, it.next())) {
                it.remove();
            }
        }

    }


    /**
     * The checks run in a fixed order: an order-two server flag wins outright, then a local
     * followed entry, then a local ignore, and only then the order-one server flag. For example,
     * an id with an order-one flag that sits in ignoredIds gives false.
     */
    public boolean isFollowed(UserInfo cont) {

        if (ValueChecks.isOrderTwo(cont.getIsOrder())) {
            return false;
        }

        for (String id : followedIds) {
            if (TextUtils.equals(id, cont.getUserId())) {
                return true;
            }
        }


        for (String id : ignoredIds) {
            if (TextUtils.equals(id, cont.getUserId())) {
                return false;
            }
        }


        return ValueChecks.isOrderOne(cont.getIsOrder());
    }

    /**
     * Mirror of isFollowed: an order-one flag returns false at once, then unfollowedIds, then
     * ignoredIds, then the order-two flag.
     */
    public boolean isUnfollowed(UserInfo cont) {

        if (ValueChecks.isOrderOne(cont.getIsOrder())) {
            return false;
        }

        for (String id : unfollowedIds) {
            if (TextUtils.equals(id, cont.getUserId())) {
                return true;
            }
        }

        for (String id : ignoredIds) {
            if (TextUtils.equals(id, cont.getUserId())) {
                return false;
            }
        }


        return ValueChecks.isOrderTwo(cont.getIsOrder());
    }

    public boolean isPending(UserInfo cont) {

        for (String id : pendingIds) {
            if (TextUtils.equals(id, cont.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must be paired with finishRequest or clearPendingAndNotify, or the id stays pending;
     * listeners get an empty relation and can call isPending to see the new state.
     */
    public void startRequest(String followUserId) {
        pendingIds.add(followUserId);
        notifyListeners(followUserId);
    }

    /**
     * toggleFollow passes the command here, not the server relation, so "1" marks the id followed
     * and any other value, "2" included, marks it ignored. Nothing changes while logged out.
     */
    public void applyFollowResult(String followUserId, String relation) {

        if (!UserManager.isLogin()) {
            return;
        }

        if (TextUtils.equals("1", relation)) {
            markFollowed(followUserId);
        } else {
            markIgnored(followUserId);
        }
    }

    public void notifyListeners(String followUserId) {
        notifyListenersWithState(followUserId, "");
    }

    /**
     * A listener that is a BaseFragment is called only while it is added; others are always
     * called, and the third argument is always true.
     */
    public void notifyListenersWithState(String followUserId, String relation) {

        for (Iterator<WeakReference<FollowListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {

            FollowListener listener = iterator.next().get();
            if (null != listener) {
                if (listener instanceof BaseFragment) {

                    if (((BaseFragment) listener).isAdded()) {
                        listener.onFollowChanged(followUserId, relation, true);
                    } else {
                        Logger.log("fragment not attach to activity");
                    }

                } else {
                    listener.onFollowChanged(followUserId, relation, true);
                }
            }
        }
    }

    public void addListener(FollowListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes every entry for this listener, along with any entry whose referent has been
     * collected.
     */
    public void removeListener(FollowListener listener) {

        for (Iterator<WeakReference<FollowListener>> iterator = listeners.listIterator(); iterator.hasNext(); ) {
            WeakReference<FollowListener> next = iterator.next();
            if (null == next.get() || next.get() == listener) {
                iterator.remove();
            }
        }

    }

    public void finishRequest(String followUserId) {
        clearPendingAndNotify(followUserId, "");
    }

    /**
     * Drops every pending copy of the id before notifying, so listeners that check isPending see
     * the request as finished.
     */
    public void clearPendingAndNotify(String followUserId, String relation) {

        for (Iterator<String> it = pendingIds.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(followUserId, it.next())) {
                it.remove();
            }
        }

        notifyListenersWithState(followUserId, relation);
    }

    /**
     * A null user gives an empty observable with no pending mark; otherwise a followed user gets
     * command "2", which requestFollow sends as cancel=true.
     */
    public Observable<OrderResult> follow(UserInfo cont, ListContObject listContObject, boolean showCenterToast) {

        if (cont == null) {
            return Observable.empty();
        }

        String followUserId = cont.getUserId();

        String command;
        // Command "2" is sent when the user is followed, otherwise "1".
        if (isFollowed(cont)) {
            command = "2";

        } else {
            command = "1";
        }

        return toggleFollow(followUserId, command, showCenterToast);

    }

    /**
     * Only "1" and "2" produce a request, with cancel false and true; any other command returns an
     * empty observable that completes without a result.
     */
    public Observable<OrderResult> requestFollow(String followUserId, String cmd) {

        if (TextUtils.equals("1", cmd)) {

            Map<String, Object> params = new HashMap(2);
            params.put("followUserId", followUserId);
            params.put("cancel", false);

            return RetrofitUtil2.getInstance().getService(PaperService.class)
                    .followUser(params)
                    .compose(RxUtils.ioToMainThreadScheduler());
        } else if (TextUtils.equals("2", cmd)) {

            Map<String, Object> params = new HashMap(2);
            params.put("followUserId", followUserId);
            params.put("cancel", true);

            return RetrofitUtil2.getInstance().getService(PaperService.class)
                    .followUser(params)
                    .compose(RxUtils.ioToMainThreadScheduler());
        }

        return Observable.empty();
    }

    /**
     * 关注接口，此处有三个操作，1：执行网络请求，并在请求结束时清除状态，通知监听器；2：manager管理状态管理；3：成功时弹出吐司提示
     */
    public Observable<OrderResult> toggleFollow(String userId, String cmd, boolean showCenterToast) {

        // Runs when toggleFollow is called, not on subscription, so the id is pending even before
        // the returned observable is subscribed.
        startRequest(userId);

        return requestFollow(userId, cmd)
                .delay(0, TimeUnit.MILLISECONDS)
                .compose(RxUtils.ioToMainThreadScheduler())
                .doOnNext(orderResult -> {

                    // The branches are tried in order: an order-two relation marks the id
                    // unfollowed and posts the count with no toast; a success code applies the
                    // command, toasts and posts the count; otherwise the server's description is
                    // shown, or failing that a generic error. Every branch then clears the pending
                    // mark with this relation.
                    String relation = orderResult.getIsOrder();
                    if (ValueChecks.isOrderTwo(relation)) {

                        markUnfollowed(userId);

                        EventBus.getDefault().post(new AttentionNumHolder(orderResult.getAttendCount()));

                    } else if (ValueChecks.isSuccessCode(orderResult)) {

                        applyFollowResult(userId, cmd);

                        if (showCenterToast) {

                            // With a centered toast requested, the toast is shown only when
                            // tryVibrate returns false.
                            if (!ClipboardUtils.tryVibrate()) {
                                showFollowToast(cmd);
                            }

                        } else {
                            showFollowToast(cmd);
                        }

                        EventBus.getDefault().post(new AttentionNumHolder(orderResult.getAttendCount()));

                    } else if (!TextUtils.isEmpty(orderResult.getDesc())) {

                        if (UserManager.isLogin()) {
                            ToastUtils.showText(orderResult.getDesc());
                        }

                    } else {

                        showFollowError(cmd);
                    }

                    clearPendingAndNotify(userId, relation);

                })
                .doOnError(throwable -> finishRequest(userId))
                .doOnDispose(() -> finishRequest(userId));

    }

    /**
     * A login only notifies listeners; a logout clears all four lists first, so isFollowed falls
     * back to the server flag alone.
     */
    @Override
    public void userStateChange(boolean login) {

        if (login) {
            for (Iterator<WeakReference<FollowListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                FollowListener listener = iterator.next().get();
                if (null != listener) {
                    listener.onUserStateChanged(true);
                }
            }
            return;
        }

        followedIds.clear();
        unfollowedIds.clear();
        ignoredIds.clear();
        pendingIds.clear();

        for (Iterator<WeakReference<FollowListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {

            FollowListener listener = iterator.next().get();
            if (null != listener) {
                listener.onUserStateChanged(false);
            }
        }

    }

    /**
     * Command "1" picks one string resource and every other command the other one; nothing is
     * shown while logged out.
     */
    public void showFollowToast(String command) {

        if (!UserManager.isLogin()) {
            return;
        }

        if (TextUtils.equals("1", command)) {
            ToastUtils.showRes(R.string.t8);
        } else {
            ToastUtils.showRes(R.string.r8);
        }
    }

    /**
     * Same rules as showFollowToast, using the error strings.
     */
    public void showFollowError(String command) {

        if (!UserManager.isLogin()) {
            return;
        }

        if (TextUtils.equals("1", command)) {
            ToastUtils.showRes(R.string.u8);
        } else {
            ToastUtils.showRes(R.string.s8);
        }
    }
}
