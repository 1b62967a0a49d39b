/*
 * Shows a praise button made of an icon and an optional count, inflating one of several layouts
 * chosen by the viewType attribute read in the constructor. A caller binds an id, count and praise
 * type through bind(), and refreshPraiseState paints the praised or unpraised look from
 * hasPraised. A click passes through throttle, closed-praise and network checks, then praise()
 * sends a comment or content request; on success it updates whichever bound object is set, records
 * the id in ReadRecorder and repaints. It then tells PraiseManager, which is listened to while the
 * view is attached; pending requests are cleared on rebind and on detach.
 */
package com.belvaren.zqzx.ui.base.praise;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.BetterTextViewCompat;
import androidx.core.content.ContextCompat;

import app.praise.CommentCallback;
import app.praise.PraiseListener;
import app.praise.PraiseManager;
import app.lifecycle.ToastUtils;
import app.readrecord.ReadRecorder;
import app.throttle.Throttle;

import api.config.RetrofitUtil2;

import crash.RxUtils;

import cn.bratetia.android.util.NetworkUtil;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.body.CommentBody;
import com.belvaren.zqzx.bean.ContentObject;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.PraiseResult;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.util.ValueChecks;
import com.belvaren.zqzx.widget.praise.PraiseView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞
 */
public class PostPraiseView extends FrameLayout implements View.OnClickListener, PraiseListener {

    /**
     * Read from the attribute at R.styleable.I1; initView consults it only for viewTypes 3, 4 and
     * 15.
     */
    public final boolean useAltLayout;

    public ImageView    praiseIcon;
    @Nullable
    public TextView     praiseNumView;
    @Nullable
    public ImageView    extraIcon;

    @DrawableRes
    public int   unpraisedIcon;
    @DrawableRes
    public int   praisedIcon;
    @IdRes
    public int   praiseNumId;
    @ColorRes
    public int   unpraisedNumColor;
    @ColorRes
    public int   praisedNumColor;

    /**
     * Chooses the inflated layout and the count styling; 2 also restyles the "+1" text, and 3, 4
     * and 15 mark comment rows in praise().
     */
    public int     viewType;
    /**
     * Displayed count, which bind may blank to ""; praiseCount keeps the raw value sent to the
     * server as origLikeCount.
     */
    public String  praiseNum;
    public String  praiseCount;
    /**
     * bind only ORs this with ReadRecorder, so once true it stays true until setHasPraised(false)
     * is called.
     */
    public boolean hasPraised  = false;  //是否被点赞过
    public boolean closePraise = false;  //点赞是否关闭

    /**
     * Cleared in bind and onDetachedFromWindow, disposing any pending request so its result never
     * reaches a view that was rebound or detached.
     */
    public final CompositeDisposable disposables;
    public       String              contId;        //内容id
    public       CommentCallback     praisedChangeListener;
    public CommentObject commentObject;
    public ContentObject contentObject;
    public ListContObject listContObject;

    /**
     * 点赞的类型. 0 内容点赞; 1 评论点赞
     */
    public int     praiseType;
    /**
     * When true, the count stays visible even if praise is closed (see bind).
     */
    public boolean showPraiseNum;

    public final PraiseView praiseView;
    public final Context    context;

    public PostPraiseView(@NonNull Context context) {
        this(context, null);
    }

    public PostPraiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostPraiseView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The TypedArray is read completely before recycle() further down; reading after recycling
        // is not allowed.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.H1);

        viewType = array.getInteger(R.styleable.O1, 0);
        unpraisedIcon = array.getResourceId(R.styleable.J1, 0);
        praisedIcon = array.getResourceId(R.styleable.K1, 0);
        praiseNumId = array.getResourceId(R.styleable.L1, 0);
        unpraisedNumColor = array.getResourceId(R.styleable.M1, R.color.Q1);
        praisedNumColor = array.getResourceId(R.styleable.N1, R.color.R1);
        useAltLayout = array.getBoolean(R.styleable.I1, false);

        disposables = new CompositeDisposable();

        praiseView = new PraiseView(context);
        praiseView.setPraiseText("+1");
        if (viewType == 2) {
            praiseView.setPraiseTextWithStyle("+1", R.style.N);
        }
        array.recycle();
        // Must run after viewType and useAltLayout are read, because the layout choice depends on
        // them.
        initView();
    }

    public void bindViews(View bindSource){
        praiseIcon = bindSource.findViewById(R.id.Tg);
        praiseNumView = bindSource.findViewById(R.id.Ug);
        extraIcon = bindSource.findViewById(R.id.Rg);
    }

    public Observable<PraiseResult> praise(String contId) {
        // Type 1 sends commentId, type 0 sends contId, both with origLikeCount = praiseCount; any
        // other type yields an empty Observable, so doOnNext never runs and a click does nothing
        // visible.
        Observable<PraiseResult> observable = switch (praiseType) {
            case 1 -> {
                Map<String, Object> map = new HashMap<>(2);
                map.put("commentId", contId);
                map.put("origLikeCount", praiseCount);
                yield RetrofitUtil2.getInstance()
                        .getService(PaperService.class)
                        .commentPraise(map)
                        .compose(RxUtils.ioToMainThreadScheduler());
            }
            case 0 -> {
                Map<String, Object> map = new HashMap<>(2);
                map.put("contId", contId);
                map.put("origLikeCount", praiseCount);
                yield RetrofitUtil2.getInstance()
                        .getService(PaperService.class)
                        .contentPraise(map)
                        .compose(RxUtils.ioToMainThreadScheduler());
            }
            default -> Observable.empty();
        };

        return observable.compose(RxUtils.ioToMainThreadScheduler())
                .doOnNext(result -> {
                    if (ValueChecks.isSuccessCode(result)) {
                        if (praiseType == 0) {
                            praiseNum = result.getData().getLikeCount();
                        } else if (praiseType == 1) {
                            praiseNum = result.getData().getLikeCount();
                        }
                        hasPraised = true;
                        // Only one bound object is updated, in this order of priority:
                        // listContObject, then commentObject (only for viewTypes 3, 4 and 15),
                        // then contentObject.
                        if (listContObject != null) {
                            listContObject.setPraised(true);
                            listContObject.setPraiseTimes(praiseNum);
                            if (praiseType == 1) {
                                // Records the list item's id so that later bind and onClick calls
                                // see it as praised through ReadRecorder.isRead.
                                if (!TextUtils.isEmpty(listContObject.getContId())) {
                                    ReadRecorder.markRead(listContObject.getContId());
                                }
                            }
                        } else if (commentObject != null && (viewType == 3 || viewType == 15 || viewType == 4)) {
                            ReadRecorder.markRead(commentObject.getCommentId());
                            commentObject.setPraised(true);
                            commentObject.setPraiseTimes(praiseNum);
                        } else if (contentObject != null) {
                            contentObject.setPraised(true);
                            contentObject.setPraiseTimes(praiseNum);
                        }
                        ToastUtils.showRes(R.string.F8);
                        updatePraiseView(1, true);
                        notifyPraisedChanged();

                        // Uses this.contId so every attached view bound to the same id gets
                        // onPraise; if this view is called back too, onPraise finds nothing
                        // changed and returns.
                        PraiseManager.getInstance().notifyPraise(this.contId, praiseNum, viewType);

                    } else if (!TextUtils.isEmpty(result.getDesc())) {
                        ToastUtils.showText(result.getDesc());

                    } else {
                        ToastUtils.showRes(R.string.E8);
                    }
                });
    }

    public boolean isPraised() {
        return hasPraised;
    }

    public final void initView() {
        setOnClickListener(this);
        View view;
        if (viewType == 1) {
            // Layout is inflated without attaching and then added, so its root becomes the single
            // child; for example viewType 3 with useAltLayout true inflates G9.
            view = LayoutInflater.from(getContext()).inflate(R.layout.K9, this, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.I9, this, false);
        } else if (viewType == 4 || viewType == 3 || viewType == 15) {
            view = useAltLayout
                    ? LayoutInflater.from(getContext()).inflate(R.layout.G9, this, false)
                    : LayoutInflater.from(getContext()).inflate(R.layout.F9, this, false);
        } else if (viewType == 22) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.E9, this, false);
        } else if (viewType == 24) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.J9, this, false);
        }else if (viewType == 27) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.H9, this, false);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.D9, this, false);
        }
        addView(view);

        // updatePraiseView uses praiseIcon without a null check, so every layout chosen here must
        // contain R.id.Tg.
        bindViews(this);
    }

    public void notifyPraisedChanged() {
        if (praisedChangeListener != null) {
            // Passes commentObject even when only content was bound, in which case the listener
            // receives null.
            praisedChangeListener.onComment(commentObject);
        }
    }

    public void refreshPraiseState(String objectId) {
        // Ignores ids other than the current binding, so a broadcast about one item never repaints
        // a view now showing another.
        if (TextUtils.isEmpty(objectId) || !TextUtils.equals(objectId, contId)) {
            return;
        }

        if (!hasPraised) {
            setPraiseState(0);
        } else {
            setPraiseState(1);
        }
    }

    /***
     * @param state
     * 0 未点赞
     * 1 已点赞
     */
    public void setPraiseState(int state) {
        updatePraiseView(state, false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor so the preview does not register with PraiseManager.
        if (!isInEditMode()) {
            PraiseManager.getInstance().addListener(this);
            if (!TextUtils.isEmpty(contId)) {
                // Repaints from the current fields; broadcasts sent while detached were missed
                // because the listener was removed.
                refreshPraiseState(contId);
            }
        }
    }

    public void updatePraiseView(int state, boolean showAnim) {
        // The count view may live outside this view, so it is searched in the parent once and then
        // cached in praiseNumView.
        if (praiseNumId != 0 && praiseNumView == null) {
            praiseNumView = (TextView) (((View) getParent()).findViewById(praiseNumId));
        }

        // Only states 0 and 1 are handled; any other value leaves the view unchanged.
        switch (state) {
            case 0: {
                praiseIcon.setImageResource(unpraisedIcon);
                setPraiseNumTextValue(praiseNum);

                if (viewType == 4 || viewType == 3 || viewType == 15) {
                    setPraiseNumTextAppearance(R.style.N);
                }else
                if (viewType == 22 || viewType == 1) {
                    setPraiseNumTextAppearance(R.style.J);
                }else
                if (viewType == 27) {
                    setPraiseNumTextColor(getResources().getColor(R.color.t1));
                } else {
                    // A custom colour set in XML is applied directly; the default marker instead
                    // applies style L, so viewType 0 with no colour attribute gets style L.
                    int style = unpraisedNumColor;
                    if (style == R.color.Q1) {
                        setPraiseNumTextAppearance(R.style.L);
                    } else {
                        setPraiseNumTextColor(ContextCompat.getColor(context, style));
                    }
                }
            }
            break;
            case 1: {
                praiseIcon.setImageResource(praisedIcon);
                setPraiseNumTextValue(praiseNum);
                if (viewType == 4 || viewType == 3 || viewType == 15) {
                    setPraiseNumTextAppearance(R.style.K);
                } else if (viewType == 2) {
                    setPraiseNumTextAppearance(R.style.K);
                } else if (viewType == 27) {
                    setPraiseNumTextColor(getResources().getColor(R.color.h2));
                } else {
                    int style = praisedNumColor;
                    if (style == R.color.R1) {
                        setPraiseNumTextAppearance(R.style.K);
                    } else {
                        setPraiseNumTextColor(ContextCompat.getColor(context, praisedNumColor));
                    }
                }
            }
            break;
        }
    }

    private void setPraiseNumTextAppearance(@StyleRes int resId) {
        if (praiseNumView != null) {
            BetterTextViewCompat.setTextAppearance(praiseNumView, resId);
        }
    }

    private void setPraiseNumTextColor(@ColorInt int color) {
        if (praiseNumView != null) {
            praiseNumView.setTextColor(color);
        }
    }

    private void setPraiseNumTextValue(String strPraiseNum) {
        if (praiseNumView != null) {
            praiseNumView.setText(strPraiseNum);
        }
    }

    /**
     * 同步点赞状态
     */
    public void syncPraiseState() {
        if (!hasPraised) {
            setPraiseState(0);
        } else {
            setPraiseState(1);
        }
    }

    /**
     * Example: praiseNum "12", closePraise false, hasPraise("12") true gives a displayed "12";
     * closePraise true with showPraiseNum false, or hasPraise false, gives "".
     */
    public void bind(String contId, String praiseNum, boolean closePraise, int praiseType) {
        // Disposes a request still pending for the previous id before the fields are replaced.
        disposables.clear();
        this.contId = contId;
        this.closePraise = closePraise;
        this.praiseType = praiseType;
        this.praiseCount = praiseNum;
        boolean hasPraise = ValueChecks.hasPraise(praiseNum);
        // hasPraised is never reset here; callers reusing the view set it first, as
        // setCommentObject(CommentBody) does.
        hasPraised = ReadRecorder.isRead(contId) || hasPraised;

        this.praiseNum = (closePraise && !showPraiseNum) || !hasPraise ? "" : praiseNum;
        refreshPraiseState(contId);
    }

    @Override
    public void onPraise(String contId, String praiseNum, int objectType) {
        if (TextUtils.isEmpty(contId) || !TextUtils.equals(contId, this.contId)) {
            return;
        }

        // Repaints only when the state or the count actually differs, so repeated broadcasts are
        // cheap.
        if (!hasPraised || !TextUtils.equals(this.praiseNum, praiseNum)) {
            hasPraised = true;
            this.praiseNum = praiseNum;
            updatePraiseView(1, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each early return still reports the click, so tracking sees every tap, including ignored
        // ones.
        if (Throttle.isThrottled(v.getId())) {
            CdpAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (closePraise) {
            CdpAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!NetworkUtil.isConnected()) {
            ToastUtils.showRes(R.string.t6);
            CdpAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // A comment already praised or opposed counts as praised, so no second request is sent.
        if (commentObject != null && (commentObject.getPraised() || commentObject.getOpposed())){
            hasPraised = true;
        }
        hasPraised = ReadRecorder.isRead(contId) || hasPraised;
        // An empty contId never sends a request and falls through to the "already praised" branch.
        if (!hasPraised && !TextUtils.isEmpty(contId)) {
            // errorToEmpty ends the stream quietly on errors, so a network failure shows no toast;
            // only results reaching doOnNext do.
            Disposable disposable = praise(contId).compose(RxUtils.errorToEmpty()).subscribe();
            disposables.add(disposable);
        } else {
            // Already praised: types 0 and 1 show the notice and repaint as praised; other types
            // do nothing.
            if (praiseType == 1 || praiseType == 0) {
                ToastUtils.showRes(R.string.D8);
                setPraiseState(1);
            }
        }
        CdpAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with addListener in onAttachedToWindow so PraiseManager does not keep the detached
        // view.
        PraiseManager.getInstance().removeListener(this);
        disposables.clear();
    }

    public void setCommentObject(CommentObject commentObject) {
        this.commentObject = commentObject;
    }

    /** A comment of the newer lists: bound and praised through the same comment path, by its id. */
    public void setCommentObject(CommentBody body) {
        CommentObject object = new CommentObject();
        object.setCommentId(String.valueOf(body.getCommentId()));
        object.setPraiseTimes(body.getPraiseTimes());
        object.setPraised(Boolean.TRUE.equals(body.isPraise()));
        setCommentObject(object);
        // Set before bind so bind's OR starts from the server's praised flag instead of an older
        // binding's value.
        setHasPraised(object.getPraised());
        // Binds as a comment praise (type 1) that is never closed, keyed by the comment id.
        bind(object.getCommentId(), object.getPraiseTimes(), false, 1);
    }

    public void setContentObject(ContentObject contentObject) {
        this.contentObject = contentObject;
    }

    public void setListContObject(ListContObject listContObject) {
        this.listContObject = listContObject;
    }

    public void setHasPraised(boolean hasPraised) {
        this.hasPraised = hasPraised;
    }

    public void setPraisedChangeListener(CommentCallback postPraiseListener) {
        this.praisedChangeListener = postPraiseListener;
    }

    public void setShowPraiseNum(boolean showPraiseNum) {
        this.showPraiseNum = showPraiseNum;
    }
}
