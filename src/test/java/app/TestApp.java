/*
 * Test application that grants the network-state permission under Robolectric before App's Parse
 * setup runs.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/** The start's application, with the manifest's permission that the system grants at install. */
public class TestApp extends App {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
