/*
 * Third wrapper around the CCTAPI client, like APIBase except that Verifyqr posts a Verifyv1 to
 * /api/v1/Documents/LocalVerify instead of Documents/Verify. Its two building constructors target
 * different base URLs. The one taking a String uses this class's urlw, while the Context-only one
 * uses CCTAPIBase.url. Addcomplins sends the Feadback model. The remaining wrappers forward
 * unchanged to the matching CCTAPI method, each returning an unexecuted Call.
 */
package com.welteto.verifydocument.Servece;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.welteto.verifydocument.Models.Changpassmodel;
import com.welteto.verifydocument.Models.Coin.Allcoins;
import com.welteto.verifydocument.Models.Coin.Coincount;
import com.welteto.verifydocument.Models.Compline.Allcomplins;
import com.welteto.verifydocument.Models.Forgetpass.Emailmodele;
import com.welteto.verifydocument.Models.Forgetpass.Resetpass;
import com.welteto.verifydocument.Models.History.Historyfile;
import com.welteto.verifydocument.Models.Login.LoginRespons;
import com.welteto.verifydocument.Models.Register.RgisterRequest;
import com.welteto.verifydocument.Models.Register.VerifyMobileVerifcation;
import com.welteto.verifydocument.Models.Register.Verifymobile;
import com.welteto.verifydocument.Models.Register.Verifymobilerespons;
import com.welteto.verifydocument.Models.Userclass.Usernameclass;
import com.welteto.verifydocument.Models.Userclass.UserprofileM;
import com.welteto.verifydocument.Models.VerificationD.Verifydocument;
import com.welteto.verifydocument.Models.VerificationD.VerifydocumentFree;
import com.welteto.verifydocument.Models.Verify.Comment;
import com.welteto.verifydocument.Models.Verify.Companies;
import com.welteto.verifydocument.Models.VerifyV1.Feadback;
import com.welteto.verifydocument.Models.VerifyV1.Verifyv1;
import com.welteto.verifydocument.Models.VerifyV1.Verifyv1Response;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CCTAPIBase_aaru extends Application {
    /**
     * Left null by the no-argument constructor, so wrappers need an instance built through one of
     * the Context constructors.
     */
    CCTAPI client;
    Context context;
    /**
     * Read once at class load from its own system property. Only the two-argument constructor uses
     * it.
     */
    public static final String urlw = System.getProperty("verifydocument.aaru.url", "https://service-three.example/");
    Retrofit retrofit;
    Retrofit.Builder builder;

    /**
     * MultiDex must be installed right after the base context is attached.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * The base URL is taken from the static CCTAPIBase_aaru.urlw. A fresh OkHttp client with the
     * token interceptor is built for this instance.
     */
    public CCTAPIBase_aaru(Context context, String urlw) {
        this.context = context;
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addNetworkInterceptor(new AuthenticationInterceptor(this.context));
        builder = new Retrofit.Builder()
                .baseUrl(CCTAPIBase_aaru.urlw)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());
        retrofit = builder.build();
        client = retrofit.create(CCTAPI.class);
    }

    /**
     * Android uses this constructor to create the Application; it sets up no client.
     */
    public CCTAPIBase_aaru() {

    }


    /**
     * Same construction as above, but with CCTAPIBase.url as the base URL. Calls from an instance
     * made this way reach CCTAPIBase's server, not this class's urlw.
     */
    public CCTAPIBase_aaru(Context context) {
        this.context = context;

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addNetworkInterceptor(new AuthenticationInterceptor(this.context));
        builder = new Retrofit.Builder()
                .baseUrl(CCTAPIBase.url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());
        retrofit = builder.build();
        client = retrofit.create(CCTAPI.class);
    }

    /**
     * Posts username and password as form fields with grant_type "password" to oauth/token on
     * whichever base URL the constructor chose.
     */
    public Call<LoginRespons> login(String username, String password) {
        return client.login(username, password, "password");
    }

    public Call<ResponseBody> Register(RgisterRequest register) {
        return client.Register(register);
    }

    public Call<Allcoins> Getcoins() {
        return client.Getcoins();
    }

    public Call<Allcomplins> GetComplains() {
        return client.GetComplains();
    }

    public Call<Coincount> GetTotalcoins() {
        return client.GetTotalcoins();
    }

    /**
     * The LocalVerify path starts with a slash, so it resolves from the host root of the chosen
     * base URL.
     */
    public Call<Verifyv1Response> Verifyqr(Verifyv1 verifyv) {
        return client.VerifyqrSv1(verifyv);
    }

    /**
     * Posts the Feadback variant to Complains/Add.
     */
    public Call<Verifymobilerespons> Addcomplins(Feadback feadback) {
        return client.Addcomplins1(feadback);
    }

    public Call<Verifydocument> Verifyqrfree(VerifydocumentFree verifydocumentFree) {
        return client.Verifyqrfree(verifydocumentFree);
    }

    /**
     * Fixed to page 1 with 20 entries by the CCTAPI path.
     */
    public Call<Historyfile> GetHistory() {
        return client.GetHistory();
    }

    public Call<Verifymobilerespons> mobileverify(Verifymobile verifymobile) {
        return client.mobileverify(verifymobile);
    }

    public Call<Verifymobilerespons> verifypincode(VerifyMobileVerifcation verifyMobileVerifcation) {
        return client.verifypincode(verifyMobileVerifcation);
    }

    public Call<List<Companies>> Companies() {
        return client.Companies();
    }

    /**
     * Mobile-based reset request, parsed into Usernameclass. forgetpassw below takes the
     * email-based route.
     */
    public Call<Usernameclass> forgetpass(Verifymobile verifymobile) {
        return client.forgetpass(verifymobile);
    }

    /**
     * Result is a raw ResponseBody that the caller must close.
     */
    public Call<ResponseBody> resetpass(Resetpass resetpass) {
        return client.resetpass(resetpass);
    }

    public Call<ResponseBody> forgetpassw(Emailmodele emailmodele) {
        return client.forgetpassw(emailmodele);
    }

    public Call<ResponseBody> comment(Comment comment) {
        return client.comment(comment);
    }

    /**
     * GETs api/accounts/getuser and parses UserprofileM. postuserprofile below sends the same
     * model back to api/accounts/updateuser.
     */
    public Call<UserprofileM> getuserprofile() {return client.getuserprofile();}

    public Call<ResponseBody> postuserprofile(UserprofileM userprofile) {return client.postuserprofile(userprofile);}

    public Call<ResponseBody> changepassword(Changpassmodel changpassmodel) {return client.changepasswordm(changpassmodel);}

}
