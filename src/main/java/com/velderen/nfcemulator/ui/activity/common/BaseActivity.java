/*
 * Gives every screen a shared base: the final onCreate runs a fixed setup order. It inflates the
 * layout chosen by LayoutResolver, binds views, and installs a toolbar as the action bar when the
 * layout has one. Then it calls the subclass hooks for extras, views, listeners and data, in that
 * order. The class also implements ActivityView with snackbars, notice dialogs and action bar
 * titles. It keeps one app config shared by every instance through a static field, and wraps
 * runtime permission requests so that a callback gets either a grant or the list of denied
 * permissions.
 */
package com.velderen.nfcemulator.ui.activity.common;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.velderen.api.bean.AppConfigVo;
import com.velderen.nfcemulator.R;
import com.velderen.nfcemulator.layout.LayoutResolver;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements ActivityView {
    /**
     * Set only when a system permission request is actually started, and read back in
     * onRequestPermissionsResult; requests that succeed at once never touch it.
     */
    private PermissionCallback permissionCallback;
    /**
     * Self reference assigned at the start of onCreate; it is null before that.
     */
    protected BaseActivity activity;
    /**
     * Static, so a config set from any screen is seen by all of them; it starts as a
     * default-constructed AppConfigVo and setAppConfig only replaces it with non-null values.
     */
    protected static AppConfigVo appConfig = new AppConfigVo();

    /**
     * Init the extras.
     *
     * @param extras the extras
     */
    protected void initExtras(Bundle extras) {

    }

    /**
     * Init the view.
     */
    protected abstract void initView();

    /**
     * Init listener.
     */
    protected void initListener() {

    }

    /**
     * Init the data.
     */
    protected abstract void initData();

    /**
     * Show snackbar message.
     *
     * @param message the message
     */
    public void showSnackbar(View targetView, String message) {
        // Short snackbar; the given view is the anchor Snackbar uses to find a parent to attach
        // to.
        Snackbar.make(targetView, message, Snackbar.LENGTH_SHORT).show();
    }

    public void showSnackbarRes(View targetView, @StringRes int messageRes) {
        Snackbar.make(targetView, messageRes, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Show notice dialog.
     *
     * @param content the content
     */
    public void showNotice(final CharSequence content) {
        // The title is always the notice string resource.
        showNoticeDialog(getString(R.string.notice), content);
    }

    /**
     * Show notice dialog res.
     *
     * @param content the content res
     */
    @Override
    public void showNoticeRes(@StringRes int content) {
        showNotice(getString(content));
    }

    public void showNoticeDialog(final String title, final CharSequence content) {
        // Light-themed dialog with a single OK button and no positive callback attached.
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title(title)
                .content(content)
                .positiveText(R.string.ok)
                .build()
                .show();
    }

    /**
     * Pre init. Before view的初始化
     */
    protected void preInit() {

    }

    public void setActionBarSubtitle(CharSequence subtitle) {
        // Does nothing when no support action bar is set, for example when the layout had no
        // Toolbar and the theme supplies none.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    public void setActionBarTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setActionBarTitleRes(@StringRes int title) {
        setActionBarTitle(getString(title));
    }

    protected void setHomeAsUp(boolean homeAsUp) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
    }

    /**
     * Final so every screen follows the same setup order; subclasses adjust it only through
     * preInit and the init hooks.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // preInit runs before the layout is inflated, so no views exist yet.
        preInit();
        // The layout id comes from LayoutResolver, not from the subclass; ButterKnife.bind has to
        // follow because it looks views up in the inflated layout.
        super.setContentView(LayoutResolver.resolveLayoutId(this));
        ButterKnife.bind(this);
        // The instanceof test also rejects null; when it passes, the toolbar becomes the support
        // action bar with the home-as-up arrow hidden.
        Object view = findViewById(R.id.toolbar);
        if (view != null && (view instanceof Toolbar)) {
            Toolbar toolbar = (Toolbar) view;
            this.setSupportActionBar(toolbar);
            this.setHomeAsUp(false);
        }
        // initExtras is skipped entirely when the launching intent carries no extras bundle.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            initExtras(intent.getExtras());
        }
        // Views exist before listeners are attached, and both exist before data is loaded.
        initView();
        initListener();
        initData();


    }

    /**
     * Only the request code used by requestPermissionsWithCallback is handled here; other codes go
     * to the default handling. Any result other than PERMISSION_GRANTED counts as denied. For
     * example, results [GRANTED, DENIED] pass only the second permission to onDenied. A screen
     * recreated while the system dialog was shown has no callback, and its result is dropped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This constant has to match the request code passed to requestPermissions in
        // requestPermissionsWithCallback.
        if (requestCode == 699889) {
            if (permissionCallback == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //授权失败
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                //授权成功
                permissionCallback.onGranted();
            } else {
                permissionCallback.onDenied(denied);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * onGranted fires when nothing is denied; otherwise onDenied receives the denied permission
     * names in request order.
     */
    protected interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> blocked);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void requestPermissionsWithCallback(String[] permissions, PermissionCallback callback) {
        // Before Android 6.0 permissions are granted at install time, so the callback succeeds at
        // once without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted();
            return;
        }
        // Only permissions not yet granted are requested. For example, with CAMERA already
        // granted, [CAMERA, RECORD_AUDIO] requests only RECORD_AUDIO, and a list that is fully
        // granted calls onGranted synchronously.
        List<String> requestPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(permission);
            }
        }
        if (requestPermissions.isEmpty()) {
            callback.onGranted();
        } else {
            String[] array = new String[requestPermissions.size()];
            requestPermissions.toArray(array);
            // Stored before the request so the result handler can reach it; a later request
            // replaces a callback that is still pending.
            this.permissionCallback = callback;
            requestPermissions(array, 699889);
        }

    }

    @Override
    public void setAppConfig(AppConfigVo config) {
        // A null config is ignored and the previous shared value stays.
        if (config != null) {
            appConfig = config;
        }
    }

    public AppConfigVo getAppConfig() {
        return appConfig;
    }

    @Override
    public void setSubtitleRes(@StringRes int subtitle) {
        setActionBarSubtitle(getString(subtitle));
    }

    @Override
    public void showMessageRes(int messageRes) {
        // Anchored to the window decor view, whereas showMessage anchors to the content view.
        Snackbar.make(getWindow().getDecorView(), messageRes, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String message) {
        View targetView = getWindow().getDecorView();
        // android.R.id.content is the frame that holds the activity's own layout.
        targetView = targetView.findViewById(android.R.id.content);
        showSnackbar(targetView, message);
    }
}
