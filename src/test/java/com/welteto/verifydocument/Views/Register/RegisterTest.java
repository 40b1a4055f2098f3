/*
 * Drives registration end to end against the stub server. MobileRegestration takes a Jordanian
 * number, Mobileverify checks the SMS code the server recorded for it, and Desplayname collects
 * the account details and creates the account. firstStarthq is set to false before each test, so
 * Login does not launch the intro. region() selects a country in the CountryCodePicker by the
 * bracketed code in its item text, and form() opens Desplayname for a given mobile number with
 * Jordan selected.
 */
package com.welteto.verifydocument.Views.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rilixtech.CountryCodePicker;
import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.Home.HomeTabes;
import com.welteto.verifydocument.Views.Login.Login;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Data;

public class RegisterTest extends AppTestBase {

    @Before
    public void introShown() {
        app().getSharedPreferences("CCTDoc", Context.MODE_PRIVATE).edit().putBoolean("firstStarthq", false).commit();
    }

    /** Picks the region whose entry in the picker shows this code, e.g. "(JO)". */
    private static void region(CountryCodePicker ccp, String code) {
        // Linear search from position 0; an entry containing the bracketed code must exist.
        int at = 0;
        while (!ccp.getItemAtPosition(at).toString().contains("(" + code + ")")) at++;
        ccp.setSelection(at);
    }

    private static Desplayname form(String mobile) {
        Desplayname d = Robolectric.buildActivity(Desplayname.class,
                new Intent(app(), Desplayname.class).putExtra("mobile", mobile)).setup().get();
        region(d.findViewById(R.id.ccp), "JO");
        return d;
    }

    private static void fill(Desplayname d, String... values) {
        // Values are taken in this order: email, first name, last name, password, repeated
        // password; passing fewer than five throws ArrayIndexOutOfBoundsException.
        int[] fields = {R.id.email, R.id.u_name, R.id.lname, R.id.pass, R.id.npass};
        for (int i = 0; i < fields.length; i++) ((EditText) d.findViewById(fields[i])).setText(values[i]);
    }

    @Test
    public void phoneIsVerifiedByItsCodeBeforeTheAccountForm() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.regester(null);
        MobileRegestration phone = Robolectric.buildActivity(MobileRegestration.class,
                started(login, MobileRegestration.class)).setup().get();
        region(phone.findViewById(R.id.ccp), "JO");
        EditText number = phone.findViewById(R.id.phone_number_edt);
        // Five digits are too short: the number error appears and the server records no SMS code
        // for +96279111.
        number.setText("79111");
        phone.findViewById(R.id.getverify).performClick();
        assertEquals(app().getString(R.string.nobilev), number.getError());
        assertNull(server.lastSmsCode("+96279111"));

        number.setText("791112233");
        phone.findViewById(R.id.getverify).performClick();
        Intent codeScreen = started(phone, Mobileverify.class);
        // The full number is the country code +962 followed by the typed digits, "791112233".
        assertEquals("+962791112233", codeScreen.getStringExtra("mobile"));
        // The code screen also receives an id with the number, and it must be positive.
        assertTrue(codeScreen.getIntExtra("id", 0) > 0);

        Mobileverify verify = Robolectric.buildActivity(Mobileverify.class, codeScreen).setup().get();
        EditText code = verify.findViewById(R.id.pincode);
        // Appending a digit gives a wrong code; that attempt must end in the apierror dialog, and
        // a retry with the exact code then proceeds.
        code.setText(server.lastSmsCode("+962791112233") + "0");
        verify.findViewById(R.id.verifycode).performClick();
        // responsDialog stays null until the verify call has answered, so its presence marks the
        // response.
        waitFor(() -> verify.responsDialog != null);
        assertEquals(app().getString(R.string.apierror), shadowOf(verify.responsDialog).getMessage().toString());
        code.setText(server.lastSmsCode("+962791112233"));
        verify.findViewById(R.id.verifycode).performClick();
        Intent account = started(verify, Desplayname.class);
        assertEquals("+962791112233", account.getStringExtra("mobile"));

        Desplayname d = Robolectric.buildActivity(Desplayname.class, account).setup().get();
        // The account screen shows the verified number at the end of its username text.
        assertTrue(((TextView) d.findViewById(R.id.username)).getText().toString().endsWith("+962791112233"));
    }

    @Test
    public void newAccountIsCreatedAndLoggedIn() {
        // The nanoTime suffix gives each run an email no earlier run has registered.
        String email = "nour" + System.nanoTime() + "@example.com";
        Desplayname d = form("+962791112244");
        fill(d, email, "Nour", "Saleh", "Nour(1234", "Nour(1234"); // "(" read as a pattern would fail
        // Register is called directly with a null view, the same way the other handlers are called
        // in these tests.
        d.Register(null);
        started(d, HomeTabes.class);
        Data.Account a = server.account(email);
        // The server stores both names and the country picked in the form, JO.
        assertEquals("Nour Saleh JO", a.firstName + " " + a.lastName + " " + a.country);
        assertNotNull(app().getSharedPreferences("CCTDc", Context.MODE_PRIVATE).getString("token", null));
        // The stored user name is the email, not the first name.
        assertEquals(email, app().getSharedPreferences("CCTDc", Context.MODE_PRIVATE).getString("u_name", null));
        assertPasswordSealed("Nour(1234", "CCTDoc", "CCTDc");
    }

    @Test
    public void accountFormRefusesEachMistake() {
        String email = "lina" + System.nanoTime() + "@example.com";
        Desplayname d = form("+962791112255");
        // Each row holds the five field values, the field whose error is checked, and the expected
        // error; rows run in order on one form, each fixing the previous mistake and making a new
        // one.
        Object[][] mistakes = {
                {new String[]{"", "Lina", "Odeh", "Lina@1234", "Lina@1234"}, R.id.email, R.string.required},
                {new String[]{"lina@", "Lina", "Odeh", "Lina@1234", "Lina@1234"}, R.id.email, R.string.invalidData},
                {new String[]{email, "Lina2", "Odeh", "Lina@1234", "Lina@1234"}, R.id.u_name, R.string.invalidData},
                {new String[]{email, "Lina", "Odeh", "Lina@1234", "Lina@4321"}, R.id.npass, R.string.notmatch},
        };
        for (Object[] m : mistakes) {
            fill(d, (String[]) m[0]);
            d.Register(null);
            assertEquals(app().getString((int) m[2]), ((EditText) d.findViewById((int) m[1])).getError());
        }
        // No attempt got past validation: no progress dialog was created and the server has no
        // account for the email.
        assertNull(d.pDialog);
        assertNull(server.account(email));
    }
}
