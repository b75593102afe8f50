package app.permission.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.permission.options.PermissionOptions;
import app.permissions.cache.PermissionCache;

/**
 * A permission asked from an activity without AndroidX fragments (the platform fragment path).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    @Test
    public void aPlainActivityReportsThePermissionOnlyOnceTheUserHasAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<?>> granted = new ArrayList<>();
        RequestHelper helper = new RequestHelper(activity);
        helper.addPermission(PermissionCache.cameraPermission());
        helper.first = new PermissionOptions();
        helper.requestPermissions((grantedList, deniedList) -> granted.add(grantedList));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("answered before the user did", granted.isEmpty());

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, granted.size());
        assertEquals(1, granted.get(0).size());
    }
}
