package com.welteto.verifydocument.Views.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.Home.HomeTabes;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

    @Test
    public void seededAccountLogsInAndOpensHome() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.user_name)).setText("demo");
        ((android.widget.EditText) login.findViewById(R.id.password)).setText("Demo@1234");
        login.login(null);
        started(login, HomeTabes.class);
        assertNotNull(app().getSharedPreferences("CCTDc", Context.MODE_PRIVATE).getString("token", null));
        assertEquals(app().getSharedPreferences("CCTDoc", Context.MODE_PRIVATE).getString("token", null),
                app().getSharedPreferences("CCTDc", Context.MODE_PRIVATE).getString("token", null));
    }
}
