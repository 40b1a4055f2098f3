package com.welteto.verifydocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.welteto.verifydocument.Models.Login.LoginRespons;
import com.welteto.verifydocument.Servece.CCTAPIBase;
import com.welteto.verifydocument.data.preference.PasswordCipher;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server once, on the ports that the surefire settings point the addresses
 * of the app at, and gives the tests a way to wait for its answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer server;

    static {
        try {
            server = StubServer.startFromSettings();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void setUpProviders() {
        FakeAndroidKeyStore.install();
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.welteto.verifydocument.com.squareup.picasso");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the activity has started the target screen, and gives its intent. */
    protected static Intent started(Activity activity, Class<?> target) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Logs in through the app's own wrapper and saves the token where Login saves it. */
    protected static void loginAs(String user, String password) {
        try {
            LoginRespons r = new CCTAPIBase(app()).login(user, password).execute().body();
            app().getSharedPreferences("CCTDoc", Context.MODE_PRIVATE).edit()
                    .putString("token", r.accessToken).putString("u_name", user).putString("pass", PasswordCipher.encrypt(password)).commit();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The password is kept sealed in the preference files, and opens to what was typed. */
    protected static void assertPasswordSealed(String password, String... files) {
        for (String file : files) {
            String saved = app().getSharedPreferences(file, Context.MODE_PRIVATE).getString("pass", null);
            assertFalse(saved.contains(password));
            assertEquals(password, PasswordCipher.decrypt(saved));
        }
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
