/*
 * Keeps a single ongoing audio notification, built from a custom RemoteViews layout, that is
 * shared by every registered PPAudioView. Views sit in a stack of weak references. The most
 * recently shown one (the top) owns the title, buttons, cover and tap target, and calls from any
 * other view are ignored. Button taps travel as broadcasts limited to the app's package; a
 * receiver on the application context passes them to every listener together with the current top
 * view. Because RemoteViews only appends actions, each update first removes older actions for the
 * same view by reflection on its hidden action list. Unregistering the last view cancels the
 * notification and drops all of its state.
 */
package com.bratetia.player.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.belvaren.zqzx.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * @describe 控制对外暴露的接口，接收 {@link PPAudioView} 事件以更新通知栏
 *
 * 注意：这是全局的类， 也就是说同一时刻，可能有多个 {@link PPAudioView} 引用，
 * 只会有一个通知栏，若有需要每次调用方法的时候需要区别下目标
 * 操作行为请看：{@link PPAudioView}
 */
public class AudioNotificationManager {

    /**
     * These action strings serve as both the PendingIntent broadcast actions and the receiver's
     * filter, so the two sides must keep the same values.
     */
    public static final String ACTION_CLICK_START = "PP_ACTION_CLICK_START";
    public static final String ACTION_CLICK_NEXT = "PP_ACTION_CLICK_NEXT";
    public static final String ACTION_CLICK_CLOSE = "PP_ACTION_CLICK_CLOSE";
    /**
     * Every notify and cancel call uses this one id, so updates replace a single notification.
     */
    public static final int NOTIFICATION_ID = 2;

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance.
     */
    public static volatile AudioNotificationManager instance;

    /**
     * Mutable statics: smallIconRes is read only when the notification is built, and
     * coverPlaceholderRes whenever the cover is reset.
     */
    public static int smallIconRes = R.drawable.pp_audio_notification_small_icon;
    public static int coverPlaceholderRes = R.drawable.pp_audio_notification_cover;

    /**
     * These three are null until createNotification runs and are nulled again when the last view
     * unregisters; several methods return early when remoteViews is null.
     */
    public NotificationManager notificationManager;
    public RemoteViews remoteViews;
    public Notification notification;
    public final ArrayList<NotificationListener> listeners;
    /**
     * Stack of weak references; the last element is the owner, and cleared references are pruned
     * on each register or unregister.
     */
    public final ArrayList<WeakReference<PPAudioView>> audioViews;
    /**
     * Guards unregisterReceiver, which throws if the receiver is not currently registered.
     */
    public boolean receiverRegistered;
    /**
     * When false, showAudioNotificationFull unregisters the caller instead of showing anything.
     */
    public boolean notificationEnabled = true;

    /**
     * Every listener receives the current top view, which is null if none is registered or its
     * referent has been collected.
     */
    public final BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case ACTION_CLICK_START: {
                    for (NotificationListener listener : listeners) {
                        listener.onNotificationClickStart(peekAudioView());
                    }
                    break;
                }
                case ACTION_CLICK_NEXT: {
                    for (NotificationListener listener : listeners) {
                        listener.onNotificationNext(peekAudioView());
                    }
                    break;
                }
                case ACTION_CLICK_CLOSE: {
                    for (NotificationListener listener : listeners) {
                        listener.onNotificationClose(peekAudioView());
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    public AudioNotificationManager() {
        listeners = new ArrayList<>();
        audioViews = new ArrayList<>();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static AudioNotificationManager getInstance() {
        if (instance == null) {
            synchronized (AudioNotificationManager.class) {
                if (instance == null) {
                    instance = new AudioNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 刷新通知栏的点击跳转页面
     *
     * @param pvv
     * 含有通知栏的当前一级音视频组件，只有为当前组件时才刷新
     */
    public void refreshContentIntent(PPAudioView pvv, Class activityClass) {
        // Before createNotification there is no notification to update.
        if (remoteViews == null) {
            return;
        }
        // Only the owning view may change where a tap on the notification leads.
        if (pvv == peekAudioView()) {
            updateContentIntent(pvv.getContext(), activityClass);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    public final void registerAudioView(PPAudioView pvv) {
        // Pruning first removes any earlier entry for pvv, so registering again moves it to the
        // top without creating a duplicate.
        pruneAudioViews(pvv);
        audioViews.add(new WeakReference<>(pvv));
    }

    public void unregisterAudioView(PPAudioView pvv) {
        // The top is read before pruning so we can tell afterwards whether the departing view was
        // the owner.
        PPAudioView peekAudioReference = peekAudioView();
        pruneAudioViews(pvv);
        // No views remain: cancel the notification, drop the receiver and null the state, so the
        // next show rebuilds everything from scratch.
        if (audioViews.size() == 0) {
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
            }
            unregisterReceiver(pvv.getContext());
            remoteViews = null;
            notification = null;
            notificationManager = null;
            return;
        }
        // The owner has left, so the new top view is asked to redraw the notification with its own
        // state.
        if (pvv == peekAudioReference && notificationEnabled) {
            updateNotification();
        }
    }

    /**
     * Reads RemoteViews' hidden mActions list, writes each action to a Parcel and reads its first
     * int as the target view id. Every action on notification_root is removed, so a new click
     * intent replaces the old one instead of stacking. If the field or parcel layout differs, the
     * error is logged and the old actions stay.
     */
    public final void clearClickActions() {
        if (remoteViews != null) {
            try {
                Field actions = remoteViews.getClass().getDeclaredField("mActions");
                actions.setAccessible(true);
                ArrayList<Parcelable> actionList = (ArrayList<Parcelable>) actions.get(remoteViews);
                Iterator<Parcelable> deliter = actionList.iterator();
                while (deliter.hasNext()) {
                    Parcelable parcelable = deliter.next();
                    Parcel parcel = Parcel.obtain();
                    parcelable.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    int viewId = parcel.readInt();
                    if (viewId == R.id.notification_root) {
                        deliter.remove();
                    }
                    parcel.recycle();
                }
            } catch (Exception e) {
                Log.e("clearActionForClick", e.toString());
            }
        }
    }

    /**
     * Works like clearClickActions, but also reads the string after the view id as the method
     * name. It drops both resource and bitmap image actions on the cover, leaving room for exactly
     * one new cover.
     */
    public final void clearCoverActions() {
        if (remoteViews != null) {
            try {
                Field actions = remoteViews.getClass().getDeclaredField("mActions");
                actions.setAccessible(true);
                ArrayList<Parcelable> actionList = (ArrayList<Parcelable>) actions.get(remoteViews);
                Iterator<Parcelable> deliter = actionList.iterator();
                while (deliter.hasNext()) {
                    Parcelable parcelable = deliter.next();
                    Parcel parcel = Parcel.obtain();
                    parcelable.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    int viewId = parcel.readInt();
                    String methodName = parcel.readString();
                    if (viewId == R.id.notification_cover) {
                        if (TextUtils.equals(methodName, "setImageResource")) {
                            deliter.remove();
                        } else if (TextUtils.equals(methodName, "setImageBitmap")) {
                            deliter.remove();
                        }
                    }
                    parcel.recycle();
                }
            } catch (Exception e) {
                Log.e("clearActionForCover", e.toString());
            }
        }
    }

    /**
     * Removes the start and next icon actions and the title text action, so each redraw leaves one
     * action per view.
     */
    public final void clearUpdateActions() {
        if (remoteViews != null) {
            try {
                Field actions = remoteViews.getClass().getDeclaredField("mActions");
                actions.setAccessible(true);
                ArrayList<Parcelable> actionList = (ArrayList<Parcelable>) actions.get(remoteViews);
                Iterator<Parcelable> deliter = actionList.iterator();
                while (deliter.hasNext()) {
                    Parcelable parcelable = deliter.next();
                    Parcel parcel = Parcel.obtain();
                    parcelable.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    int viewId = parcel.readInt();
                    String methodName = parcel.readString();
                    if (viewId == R.id.notification_start) {
                        if (TextUtils.equals(methodName, "setImageResource")) {
                            deliter.remove();
                        }
                    } else if (viewId == R.id.notification_next) {
                        if (TextUtils.equals(methodName, "setImageResource")) {
                            deliter.remove();
                        }
                    } else if (viewId == R.id.notification_title) {
                        if (TextUtils.equals(methodName, "setText")) {
                            deliter.remove();
                        }
                    }
                    parcel.recycle();
                }
            } catch (Exception e) {
                Log.e("clearActionForUpdate", e.toString());
            }
        }
    }

    /**
     * Builds a fresh layout and notification each time it is called, replacing any previous one.
     */
    public final void createNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.pp_audio_notification);

        remoteViews.setImageViewResource(R.id.notification_cover, coverPlaceholderRes);

        PendingIntent pendingIntent;
        {
            // Limiting the intent to this package matches the receiver, which is registered as not
            // exported on API 33 and above.
            Intent clickIntent = new Intent(ACTION_CLICK_START);
            clickIntent.setPackage(context.getPackageName());
            pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.notification_start, pendingIntent);
        }

        // Each of the three PendingIntents uses request code 0, but their actions differ, so they
        // stay distinct intents instead of overwriting each other.
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_CLICK_NEXT).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.notification_next, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_CLICK_CLOSE).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.notification_close, pendingIntent);

        notification = createBuilder(notificationManager, context).setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setSmallIcon(smallIconRes)
                .setDefaults(0)
                .build();
        // Plain assignment replaces every flag the builder set, leaving only the ongoing flag.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // registerReceiver drops any earlier registration first, so a rebuild never registers
        // twice.
        registerReceiver(context);
    }

    /**
     * Points both the root-view click and the notification's contentIntent at a launcher-style
     * start of activityClass. It needs createNotification to have run, and the caller must notify
     * afterwards for the change to show.
     */
    public final void updateContentIntent(Context context, Class activityClass) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(context, activityClass);
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingContentIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Earlier root click actions are cleared first; otherwise the list keeps every past
        // intent.
        clearClickActions();
        remoteViews.setOnClickPendingIntent(R.id.notification_root, pendingContentIntent);
        notification.contentIntent = pendingContentIntent;
    }

    /**
     * On API 26 and above, creates (or refreshes) a channel with vibration and sound turned off
     * and builds on it; older versions get a builder without a channel.
     */
    public final NotificationCompat.Builder createBuilder(NotificationManager notificationManager, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("thepapercnAudio", "通知栏音频播放器", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            return new NotificationCompat.Builder(context, "thepapercnAudio");
        } else {
            return new NotificationCompat.Builder(context);
        }
    }

    /**
     * Builds the notification on first use; later calls return the same object until the last view
     * unregisters.
     */
    public Notification getNotification(Context context) {
        if (notification == null) {
            createNotification(context);
        }
        return notification;
    }

    public boolean getNotificationEnabled() {
        return notificationEnabled;
    }

    /**
     * Returns null when the stack is empty, and also when the top reference has been cleared, even
     * if the list is not empty.
     */
    public final PPAudioView peekAudioView() {
        int size = audioViews.size();
        if (size > 0) {
            return audioViews.get(size - 1).get();
        }
        return null;
    }

    public void addListener(NotificationListener listener) {
        listeners.add(listener);
    }

    /**
     * Any earlier registration is removed first, so the receiver is never registered twice.
     */
    public final void registerReceiver(Context context) {
        if (receiverRegistered) {
            unregisterReceiver(context);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLICK_START);
        intentFilter.addAction(ACTION_CLICK_NEXT);
        intentFilter.addAction(ACTION_CLICK_CLOSE);

        // Registering on the application context keeps the receiver alive across Activity changes.
        // unregisterReceiver uses the same context to match.
        Context applicationContext = context.getApplicationContext();
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            applicationContext.registerReceiver(clickReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            applicationContext.registerReceiver(clickReceiver, intentFilter);
        }
        receiverRegistered = true;
    }

    /**
     * Removes pvv and every cleared reference; with a null pvv, only cleared references match and
     * are removed.
     */
    public final void pruneAudioViews(PPAudioView pvv) {
        for (Iterator<WeakReference<PPAudioView>> i = this.audioViews.iterator(); i.hasNext();) {
            WeakReference<PPAudioView> reference = i.next();
            if (pvv == reference.get() || reference.get() == null) {
                i.remove();
            }
        }
    }

    public void setNotificationEnabled(boolean newValue) {
        notificationEnabled = newValue;
    }

    /**
     * The flag is reset before the call, so a second call does nothing.
     */
    public final void unregisterReceiver(Context context) {
        if (receiverRegistered) {
            receiverRegistered = false;
            context.getApplicationContext().unregisterReceiver(clickReceiver);
        }
    }

    public void removeListener(NotificationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Passes the redraw to the top view together with its current pause state; does nothing when
     * there is no live top view.
     */
    public void updateNotification() {
        PPAudioView pvv = peekAudioView();
        if (pvv != null) {
            System.out.println( "updateAudioNotification updateAudioNotification " + pvv.isPause());
            pvv.updateAudioNotification(pvv.isPause());
        }
    }

    /**
     * 显示音频的通知栏，封面使用占位图
     *
     * @param pvv        含有通知栏的当前一级音视频组件
     * @param isPause    是否显示开始按钮
     * @param targetPage 目标页面
     */
    public void showAudioNotification(PPAudioView pvv, boolean isPause, Class targetPage) {
        // Passing false for notImageView means the cover is reset to the placeholder whenever pvv
        // becomes the new owner.
        showAudioNotificationFull(pvv, isPause, targetPage, false);
    }

    /**
     * 显示音频的通知栏
     *
     * @param pvv          含有通知栏的当前一级音视频组件
     * @param isPause      是否已经暂停
     * @param targetPage   目标页面
     * @param notImageView 是否已有封面，为 true 时不重置封面
     * @return pvv 是否已是当前通知栏对应的组件
     */
    public boolean showAudioNotificationFull(PPAudioView pvv, boolean isPause, Class targetPage, boolean notImageView) {
        // Disabled: pvv leaves the stack, which cancels the notification if it was the last view.
        if (!notificationEnabled) {
            unregisterAudioView(pvv);
            return false;
        }
        System.out.println(
                "pvv = " + pvv +
                        ", isPause = " + isPause +
                        ", activityClass = " + targetPage +
                        ", haveCover = " + notImageView
        );
        // Rebuilding also resets the buttons, the cover and the receiver, so a missing
        // notification or dead top view starts from a clean layout.
        if (remoteViews == null || notification == null || peekAudioView() == null) {
            System.out.println(
                    "mRemoteViews = " + remoteViews +
                            ", mNotification = " + notification +
                            ", peekAudioReference() = " + peekAudioView()
            );
            createNotification(pvv.getContext());
        }
        // A paused view cannot take over from another owner. For example, if A is the owner and B
        // calls with isPause true, false is returned and nothing changes; if B calls with isPause
        // false, B becomes the owner.
        if (isPause && pvv != peekAudioView() && peekAudioView() != null) {
            System.out.println("isPause && pvv != peekAudioReference() && peekAudioReference() != null");
            return false;
        }

        int srcStart;
        int srcNext;

        // A paused state shows the start icon, a playing state the pause icon; the next icon is
        // greyed out when pvv has no next item.
        if (isPause) {
            srcStart = R.drawable.pp_audio_notification_start;
        } else {
            srcStart = R.drawable.pp_audio_notification_pause;
        }

        if (pvv.haveNext()) {
            srcNext = R.drawable.pp_audio_notification_next;
        } else {
            srcNext = R.drawable.pp_audio_notification_next_disabled;
        }
        // 反射修改 mActions，清除旧的按钮与标题操作
        if (R.drawable.pp_audio_notification_start == srcStart) {
            System.out.println("srcStart = pp_audio_notification_start");
        } else {
            System.out.println("srcStart = pp_audio_notification_pause");
        }
        // Old button and title actions are cleared before the new ones are added, so only the
        // latest values stay in the action list.
        clearUpdateActions();
        remoteViews.setImageViewResource(R.id.notification_start, srcStart);
        remoteViews.setImageViewResource(R.id.notification_next, srcNext);
        remoteViews.setTextViewText(R.id.notification_title, pvv.getTitle());
        // This is computed before registerAudioView moves pvv to the top, which would otherwise
        // always make it true.
        boolean sameAudioView = pvv == peekAudioView();

        // A new owner gets its own tap target and, unless it already has a cover, the placeholder
        // cover.
        if (!sameAudioView) {
            updateContentIntent(pvv.getContext(), targetPage);

            if (!notImageView) {
                clearCoverActions();
                remoteViews.setImageViewResource(R.id.notification_cover, coverPlaceholderRes);
            }
        }
        // Moves pvv to the top of the stack, making it the owner for all later calls.
        registerAudioView(pvv);
        notificationManager.notify(NOTIFICATION_ID, notification);
        return sameAudioView;
    }

    /**
     * Ignored before the notification exists and for any view that is not the owner; the old cover
     * action is removed so only this image stays.
     */
    public void setCoverResource(PPAudioView pvv, @DrawableRes int resId) {
        if (remoteViews == null) {
            return;
        }

        if (pvv != peekAudioView()) {
            return;
        }

        clearCoverActions();
        remoteViews.setImageViewResource(R.id.notification_cover, resId);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Same rules as setCoverResource, but the bitmap is stored in the RemoteViews action and sent
     * to the notification system.
     */
    public void setCoverBitmap(PPAudioView pvv, Bitmap bitmap) {
        if (remoteViews == null) {
            return;
        }

        if (pvv != peekAudioView()) {
            return;
        }
        clearCoverActions();
        remoteViews.setImageViewBitmap(R.id.notification_cover, bitmap);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Callbacks from the click receiver; the view passed in is the current top and may be null.
     */
    public interface NotificationListener {
        void onNotificationClickStart(PPAudioView pvv);

        void onNotificationNext(PPAudioView pvv);

        void onNotificationClose(PPAudioView pvv);
    }

    /**
     * @return the notification text color or Color.BLACK if not found.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int getNotificationTextColor(Context context) {
        // Resolves textColor from the Material notification text appearance and falls back to
        // black when the attribute is missing; the TypedArray is recycled after reading.
        int textColor;
        TypedArray attributes = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Notification, new int[]{android.R.attr.textColor});
        textColor = attributes.getColor(0, Color.BLACK);
        attributes.recycle();
        return textColor;
    }

}
