// Stand-in for Fragmentation's SupportFragment: start/pop with results, lazy init and visible/invisible callbacks on androidx fragments.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_OK = -1;
    private static final String KEY_REQUEST_CODE = "fragmentation_request_code";
    private static final String KEY_RESULT_TARGET = "fragmentation_result_target";

    /** The host activity, set in onAttach. */
    protected SupportActivity mActivity;
    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) {
            mActivity = (SupportActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    /**
     * Returns null in this stub, so start() sets no custom animations; the library instead falls
     * back to the host activity's default animator.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    /** Called once, the first time the fragment becomes visible to the user. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public final boolean isSupportVisible() {
        return supportVisible;
    }

    /** Return true to consume the back press. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint() && parentVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchSupportVisible(!hidden && getUserVisibleHint() && parentVisible());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchSupportVisible(isVisibleToUser && !isHidden() && parentVisible());
        }
    }

    @Override
    public void onDestroy() {
        deliverResult();
        super.onDestroy();
    }

    private boolean parentVisible() {
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible;
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && child.isResumed() && !child.isHidden() && child.getUserVisibleHint()) {
                    ((SupportFragment) child).dispatchSupportVisible(visible);
                }
            }
        }
    }

    /** Adds toFragment in this fragment's container and hides this one; back pops it. */
    public void start(SupportFragment toFragment) {
        FragmentManager fm = getParentFragmentManager();
        String tag = toFragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        FragmentAnimator animator = toFragment.onCreateFragmentAnimator();
        if (animator != null) {
            ft.setCustomAnimations(animator.enter, animator.exit, animator.popEnter, animator.popExit);
        }
        ft.add(getId(), toFragment, tag).hide(this).addToBackStack(tag).commit();
    }

    public void startForResult(SupportFragment toFragment, int requestCode) {
        Bundle args = toFragment.getArguments() != null ? toFragment.getArguments() : new Bundle();
        args.putInt(KEY_REQUEST_CODE, requestCode);
        args.putString(KEY_RESULT_TARGET, getTag());
        toFragment.setArguments(args);
        start(toFragment);
    }

    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    /** A fragment started for a result hands it to its starter when it is removed. */
    private void deliverResult() {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(KEY_REQUEST_CODE) || !isRemoving()) {
            return;
        }
        Fragment target = getParentFragmentManager().findFragmentByTag(args.getString(KEY_RESULT_TARGET));
        if (target instanceof SupportFragment) {
            ((SupportFragment) target).onFragmentResult(args.getInt(KEY_REQUEST_CODE), resultCode, resultData);
        }
        args.remove(KEY_REQUEST_CODE);
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentById(containerId) == null) {
            // The root goes in without a back-stack entry in this stub, unlike the library, whose
            // loadRootFragment by default also adds the root to the back stack.
            fm.beginTransaction().add(containerId, toFragment, toFragment.getClass().getName()).commit();
        }
    }

    /** The fragment added before this one in the same manager (the one start() hid), or null. */
    public SupportFragment getPreFragment() {
        List<Fragment> fragments = getParentFragmentManager().getFragments();
        for (int i = fragments.indexOf(this) - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                return (SupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return findIn(getParentFragmentManager(), fragmentClass);
    }

    public void post(Runnable runnable) {
        View view = getView();
        if (view != null) {
            view.post(runnable);
        } else if (mActivity != null) {
            mActivity.post(runnable);
        }
    }

    public void hideSoftInput() {
        if (mActivity == null) {
            return;
        }
        View focus = getView() != null ? getView() : mActivity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null || mActivity == null) {
            return;
        }
        view.requestFocus();
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /** The child on top handles back first, then this fragment. */
    boolean dispatchBackPressed() {
        if (isAdded()) {
            SupportFragment child = topOf(getChildFragmentManager());
            if (child != null && child.dispatchBackPressed()) {
                return true;
            }
        }
        return onBackPressedSupport();
    }

    static SupportFragment topOf(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    static <T extends Fragment> T findIn(FragmentManager fm, Class<T> fragmentClass) {
        Fragment byTag = fm.findFragmentByTag(fragmentClass.getName());
        if (fragmentClass.isInstance(byTag)) {
            return fragmentClass.cast(byTag);
        }
        for (Fragment f : fm.getFragments()) {
            if (fragmentClass.isInstance(f)) {
                return fragmentClass.cast(f);
            }
        }
        return null;
    }
}
