/*
 * Drives LoginActivity through its form and the ended-session flow, reading results from what the
 * screen shows. Local validation errors surface as snackbar texts collected from the window's
 * views, and server errors as the latest AlertDialog's message. A good login must leave a token
 * the server knows and the stored user JSON, while an expired session's dialog must clear the
 * shared preferences and open Login.
 */
package com.solvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvarex.appmodules.home.HomeActivity;
import com.solvarex.appmodules.login.view.LoginActivity;
import com.solvarex.utils.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Logging in through LoginActivity, and an ended session. */
public class LoginTest extends AppTest {

    /** Message of the latest android.app.AlertDialog, or null. */
    static String alert() {
        // Uses Robolectric's record of the latest AlertDialog; String.valueOf turns a null message
        // into the text "null" rather than null.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** Texts of the snackbars Logger.toast put on the screen. */
    static List<String> snacks(Activity a) {
        // Walks the whole view tree from the decor view, so snackbars attached anywhere in the
        // window are found.
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Depth-first: a view's own text is added before its children's, so texts come in tree
        // order.
        if (v.getId() == R.id.snackbar_text) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static boolean prefsEmpty() {
        // Mode 0 is private mode; the preferences file is empty once logout has cleared it.
        return context().getSharedPreferences("ZALROVEX_PM_PREF", 0).getAll().isEmpty();
    }

    private static LoginActivity submit(LoginActivity a, String email, String password) {
        ((EditText) a.findViewById(R.id.edtEmailAddress)).setText(email);
        ((EditText) a.findViewById(R.id.edtPassword)).setText(password);
        // The fields are filled before the click because the form reads them when Login is
        // pressed.
        a.findViewById(R.id.btnLogin).performClick();
        idleUntil(() -> true);
        return a;
    }

    @Test
    public void validationMessages() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case is email, password and expected message; a single space as password must count
        // as no password.
        String[][] cases = {{"", "x", "Email is required"}, {"asha", "x", "Email is invalid"},
                {EMAIL, " ", "Password is required"}};
        // Each message is awaited: a reply still due to the previous test's Home screen can hold
        // the shared snackbar queue for a moment.
        for (String[] c : cases) {
            submit(a, c[0], c[1]);
            idleUntil(() -> snacks(a).contains(c[2]));
        }
        // None of the validation messages may open a dialog.
        assertEquals(null, alert());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity a = submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), EMAIL, "nope1234");
        // The server's error text is shown in a dialog; the screen stays open and no token is
        // stored.
        idleUntil(() -> "Invalid email or password".equals(alert()));
        assertFalse(a.isFinishing());
        assertEquals(null, Preference.Companion.getToken(a));
    }

    @Test
    public void rightPasswordStoresTokenAndUserAndOpensHome() {
        // A leading space before the email must still log in, so the address is expected to be
        // trimmed.
        LoginActivity a = submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), " " + EMAIL, PASSWORD);
        idleUntil(a::isFinishing);
        String token = Preference.Companion.getToken(a);
        // The stored token must be a session the server holds, mapped to 1.
        assertEquals(Integer.valueOf(1), server.sessions().get(token));
        assertTrue(Preference.Companion.getUserData(a).contains("\"fullName\":\"Asha Menon\""));
        next(HomeActivity.class);
    }

    @Test
    public void endedSessionShows401AndProceedOpensLogin() throws Exception {
        // logIn returns its token; removing it from the server's sessions makes Home's first
        // request fail.
        server.sessions().remove(logIn());
        Robolectric.buildActivity(HomeActivity.class).setup();
        String expired = "Your session has expired. Please log in again.";
        idleUntil(() -> expired.equals(alert()));
        // Pressing the dialog's positive button is what clears the stored preferences and moves to
        // Login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(LoginTest::prefsEmpty);
        next(LoginActivity.class);
    }
}
