/*
 * Checks BaseActivity's set-up order and its permission helper through a subclass that records
 * which hooks and callbacks run. initExtras is expected only when the intent carries extras, and
 * before initView and initData. requestPermissionsWithCallback is expected to call onGranted at
 * once when every permission is held. Otherwise it waits for onRequestPermissionsResult and
 * reports only the denied permissions, and a result with no waiting callback changes nothing.
 */
package com.velderen.nfcemulator.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velderen.nfcemulator.TestSupport;
import com.velderen.nfcemulator.ui.activity.common.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Named as the home screen, so LayoutResolver gives it that screen's layout.
     */
    public static class HomeActivity extends BaseActivity {
        /**
         * Package-private; the tests in this class read it to check the order of calls.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void initExtras(Bundle extras) {
            // The first test expects this entry before view and data; the second test starts
            // without extras and expects no entry at all.
            calls.add("extras " + extras.getString("card"));
        }

        @Override
        protected void initView() {
            calls.add("view");
        }

        @Override
        protected void initData() {
            calls.add("data");
        }

        void request(String... permissions) {
            // Each call adds granted, or denied with the list the callback receives.
            requestPermissionsWithCallback(permissions, new PermissionCallback() {
                @Override
                public void onGranted() {
                    calls.add("granted");
                }

                @Override
                public void onDenied(List<String> blocked) {
                    calls.add("denied " + blocked);
                }
            });
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void screenGetsToolbarExtrasBeforeViewAndTitles() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("card", "Metro card")).setup().get();
        assertEquals(List.of("extras Metro card", "view", "data"), activity.calls);
        activity.setActionBarTitle("Cards");
        // The subtitle is set from a string resource and read back as that resource's text, Share.
        activity.setSubtitleRes(com.velderen.nfcemulator.R.string.share);
        assertEquals("Cards", activity.getSupportActionBar().getTitle());
        assertEquals("Share", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void permissionCallbackGetsGrantedOrOnlyTheDeniedOnes() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // NFC is granted beforehand, so the first request below calls onGranted at once, and the
        // second leaves only CAMERA and READ_CONTACTS to ask for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.NFC);
        activity.request(Manifest.permission.NFC);
        activity.request(Manifest.permission.NFC, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        // The result is delivered by hand as the system dialog would deliver it; with CAMERA
        // granted and READ_CONTACTS denied, only the denied one reaches onDenied, and the single
        // granted entry comes from the first request.
        activity.onRequestPermissionsResult(699889, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("view", "data", "granted", "denied [android.permission.READ_CONTACTS]"), activity.calls);
        // A screen recreated while the system dialog was shown gets the result without a callback.
        HomeActivity recreated = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The same result on an activity with no pending request adds nothing and throws nothing.
        recreated.onRequestPermissionsResult(699889, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("view", "data"), recreated.calls);
    }
}
