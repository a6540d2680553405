package com.raltetor.autopetsandroid.horizontal.base;

import android.arch.lifecycle.LifecycleObserver;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APBackButtonTapListening;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APKeyboardListening;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. It makes the presenter and repository, attaches itself as the view, and
 * binds the presenter only after the subclass's onCreate has set the content and bound its widgets.
 * Back taps and keyboard changes are offered to its presenter and to those of its visible fragments.
 */
public abstract class BaseActivity<V extends BaseContract.View, R extends BaseContract.Repository, P extends BaseContract.Presenter<V, R>>
        extends AppCompatActivity implements BaseContract.View
{
    /**
     * The keyboard counts as shown when it covers more than this share of the window.
     */
    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    protected P presenter;
    private R repository;
    private boolean isViewBound = false;
    private boolean isKeyboardShowing = false;
    private final BaseAlertHelper alertHelper = new BaseAlertHelper();
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = this::onWindowLayoutChanged;

    //region Lifecycle

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLifecycle().addObserver((LifecycleObserver) lazyInitPresenter());
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        // The presenter may navigate at once from onPresenterCreated, before the subclass has set
        // its content; fragment transactions wait until the content exists.
        presenter.attachView((V) this, lazyInitRepository());
    }

    /**
     * Binding runs before super.onStart, so the presenter binds before its first ON_START.
     */
    @Override
    protected void onStart() {
        if (!isViewBound) {
            isViewBound = true;
            presenter.onBindView();
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        for (Object listener : getVisiblePresenters()) {
            if (listener instanceof APBackButtonTapListening && ((APBackButtonTapListening) listener).onUserTapBackButton()) {
                return;
            }
        }
        super.onBackPressed();
    }

    //endregion

    //region Initialization

    protected abstract R initRepository();

    protected abstract P initPresenter();

    /**
     * Makes the presenter once. It must not touch the repository, since initRepository may call it.
     */
    protected P lazyInitPresenter() {
        if (presenter == null) presenter = initPresenter();
        return presenter;
    }

    protected R lazyInitRepository() {
        if (repository == null) repository = initRepository();
        return repository;
    }

    //endregion

    //region BaseContract.View

    @Override
    public void showGenericAlert(APViewAlert alert) {
        alertHelper.showGenericAlert(this, alert, () -> presenter.onUserHideGenericAlert());
    }

    @Override
    public void showProgressAlert() {
        alertHelper.showProgressAlert(this);
    }

    @Override
    public void hideProgressAlert() {
        alertHelper.hideProgressAlert(this);
    }

    //endregion

    //region Methods

    /**
     * Opens a screen on top of the current one; Back returns to it.
     */
    public void setFragment(@IdRes int containerViewId, Fragment fragment) {
        setFragment(containerViewId, fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, true);
    }

    /**
     * Replaces the container's fragment with the given transition; with isAddingToBackStack, Back
     * brings the previous one back.
     */
    public void setFragment(@IdRes int containerViewId, Fragment fragment, int transition, boolean isAddingToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager()
            .beginTransaction()
            .replace(containerViewId, fragment)
            .setTransition(transition);

        if (isAddingToBackStack) transaction.addToBackStack(null);
        // commit runs later, after the content view is set, even when called from onCreate.
        transaction.commit();
    }

    public InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * This screen's presenter first, then those of the fragments the user sees.
     */
    private List<Object> getVisiblePresenters() {
        List<Object> presenters = new ArrayList<>();
        presenters.add(presenter);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isVisible()) {
                presenters.add(((BaseFragment) fragment).presenter);
            }
        }
        return presenters;
    }

    private void onWindowLayoutChanged() {
        View rootView = getWindow().getDecorView();
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        int rootHeight = rootView.getHeight();
        boolean isShowing = rootHeight - visibleFrame.bottom > rootHeight * KEYBOARD_MIN_HEIGHT_RATIO;
        if (isShowing == isKeyboardShowing) return;
        isKeyboardShowing = isShowing;

        for (Object listener : getVisiblePresenters()) {
            if (!(listener instanceof APKeyboardListening)) continue;
            if (isShowing) {
                ((APKeyboardListening) listener).onShowKeyboard();
            } else {
                ((APKeyboardListening) listener).onHideKeyboard();
            }
        }
    }

    //endregion
}
