/*
 * Covers the Login activity against the stub server: the first-start intro, switching the
 * interface language, logging in with valid and invalid input, and the forgot-password dialog.
 * Preferences in the files "CCTDoc" and "CCTDc" are read directly. The flag firstStarthq decides
 * whether MyIntro is launched, and open() sets it to false so the other tests skip the intro.
 * answer() waits for the dialog that ends a server call, passing over both the dialog shown before
 * and Login's progress dialog. The default Locale is captured per test instance and restored
 * afterwards, so a language change cannot leak into later tests.
 */
package com.welteto.verifydocument.Views.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.Helper.Appintro.MyIntro;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.Home.HomeTabes;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

public class LoginTest extends AppTestBase {
    /**
     * JUnit creates a new instance for each test, so this captures the default Locale before that
     * test runs.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** A later start: the intro has been shown already. */
    private static Login open() {
        // commit() writes synchronously, so the flag is stored before Login is built.
        app().getSharedPreferences("CCTDoc", Context.MODE_PRIVATE).edit().putBoolean("firstStarthq", false).commit();
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    private static void type(Login login, String user, String pass) {
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(pass);
    }

    private static String languageRow(Login login) {
        // The language label is expected as the first child of the langug row.
        return ((TextView) ((LinearLayout) login.findViewById(R.id.langug)).getChildAt(0)).getText().toString();
    }

    /** Runs the action and gives the message of the dialog that Login's call to the server ends with. */
    private static String answer(Login login, Runnable action) {
        // The latest dialog is remembered first, so the wait below can tell a new dialog from it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        // Idling runs whatever the action posted to the main thread before polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Login's pDialog is excluded because it can be the latest dialog while the request is
        // still running.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog() != login.pDialog);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void firstStartShowsIntroOnce() {
        Login first = Robolectric.buildActivity(Login.class).setup().get();
        // On a first start Login is expected to launch MyIntro and then clear firstStarthq; the
        // wait polls until the stored flag reads false.
        Intent intro = started(first, MyIntro.class);
        waitFor(() -> !app().getSharedPreferences("CCTDoc", Context.MODE_PRIVATE).getBoolean("firstStarthq", true));

        MyIntro slides = Robolectric.buildActivity(MyIntro.class, intro).setup().get();
        // Each of the three slides is checked by the text shown in intro_frame before next is
        // clicked; the activity must stay open until the third click.
        for (int text : new int[]{R.string.intro_1, R.string.intro_2, R.string.intro_3}) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView slide = (TextView) ((ViewGroup) slides.findViewById(R.id.intro_frame)).getChildAt(0);
            assertEquals(app().getString(text), slide.getText().toString());
            assertFalse(slides.isFinishing());
            slides.findViewById(R.id.intro_next).performClick();
        }
        assertTrue(slides.isFinishing());

        Login later = Robolectric.buildActivity(Login.class).setup().get();
        // isFirstStart is null until Login has read the flag, so the test waits for a value before
        // asserting it is false.
        waitFor(() -> later.isFirstStart != null);
        assertFalse(later.isFirstStart);
        // Drains every intent the second Login started and fails if any of them targets MyIntro.
        for (Intent i; (i = shadowOf(later).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().equals(MyIntro.class.getName()));
        }
    }

    @Test
    public void arabicRestartsLoginInArabic() {
        Login login = open();
        assertEquals("Language: English", languageRow(login));
        login.findViewById(R.id.langug).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the language dialog as it opens is expected to choose Arabic, store "ar" under
        // "locale", and finish Login after starting a new one.
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("ar", app().getSharedPreferences("CCTDoc", Context.MODE_PRIVATE).getString("locale", null));
        assertTrue(login.isFinishing());
        // The new Login is built from the intent the old one started, so it reads the stored
        // locale and shows the Arabic label.
        Login again = Robolectric.buildActivity(Login.class, started(login, Login.class)).setup().get();
        assertEquals("اللغة: العربية", languageRow(again));
    }

    @Test
    public void seededAccountLogsInAndOpensHome() {
        Login login = open();
        type(login, "demo", "Demo@1234");
        login.login(null);
        started(login, HomeTabes.class);
        // The token is expected in both preference files, with the same value in each.
        assertNotNull(app().getSharedPreferences("CCTDc", Context.MODE_PRIVATE).getString("token", null));
        assertEquals(app().getSharedPreferences("CCTDoc", Context.MODE_PRIVATE).getString("token", null),
                app().getSharedPreferences("CCTDc", Context.MODE_PRIVATE).getString("token", null));
        assertPasswordSealed("Demo@1234", "CCTDoc", "CCTDc");
    }

    @Test
    public void loginChecksFieldsNetworkAndPassword() {
        Login login = open();
        // The fields are checked in order: an empty user name gets the required error first.
        type(login, "", "Demo@1234");
        login.login(null);
        assertEquals(app().getString(R.string.required), login.user_name.getError());
        type(login, "demo", "");
        login.login(null);
        // Once the user name is filled in, its error is cleared on the next attempt and the empty
        // password gets the error instead.
        assertNull(login.user_name.getError());
        assertEquals(app().getString(R.string.required), login.password.getError());

        type(login, "demo", "Wrong@1234");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network the login is refused at once: the internet error dialog shows and
        // no progress dialog is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        login.login(null);
        assertEquals(app().getString(R.string.internet_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(login.pDialog);

        // The saved network info is put back, so the wrong-password attempt reaches the server.
        shadowOf(cm).setActiveNetworkInfo(connected);
        assertEquals(app().getString(R.string.errorpassorusername), answer(login, () -> login.login(null)));
        // A failed login leaves no token stored.
        assertNull(app().getSharedPreferences("CCTDc", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void forgotPasswordMailsKnownAddressOnly() {
        Login login = open();
        // Each row gives an address, the message expected and how many mails the server should
        // send: one for the known address, none for the unknown one.
        for (Object[] c : new Object[][]{{"sara@example.com", R.string.check, 1}, {"nobody@example.com", R.string.notfound, 0}}) {
            int before = server.mails().size();
            login.Forgetpassword(null);
            // The dialog's view is expected to be the EditText for the address.
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(ask).getView()).setText((String) c[0]);
            assertEquals(app().getString((int) c[1]), answer(login, () -> ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
            assertEquals(before + (int) c[2], server.mails().size());
        }
        // The mail sent last is the one for the known address, since the unknown address sent
        // none.
        assertTrue(server.mails().get(server.mails().size() - 1).contains("sara@example.com"));
    }
}
