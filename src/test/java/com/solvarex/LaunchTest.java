/*
 * Starts SplashActivity with the package's launch intent, waits for it to finish, and checks the
 * screen it starts: Login with its fields when no one has logged in, and Home with a three-item
 * bottom bar after logIn.
 */
package com.solvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvarex.appmodules.home.HomeActivity;
import com.solvarex.appmodules.login.view.LoginActivity;
import com.solvarex.appmodules.splash.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher activity routes to Login on a fresh install and to Home with a stored token. */
public class LaunchTest extends AppTest {

    /**
     * The launcher intent comes from the package manager, so the same intent the system would send
     * is used; the splash is returned once it is finishing.
     */
    static SplashActivity launch() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage("com.solvarex");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idleUntil(splash::isFinishing);
        return splash;
    }

    @Test
    public void freshInstallEndsOnLogin() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        for (int id : new int[] {R.id.edtEmailAddress, R.id.edtPassword, R.id.btnLogin})
            assertTrue(login.findViewById(id).isShown());
    }

    @Test
    public void storedTokenEndsOnHomeWithThreeTabs() throws Exception {
        logIn();
        launch();
        HomeActivity home = next(HomeActivity.class);
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        // The bottom bar must hold exactly three menu items and be visible.
        assertEquals(3, nav.getMenu().size());
        assertEquals(View.VISIBLE, nav.getVisibility());
    }
}
