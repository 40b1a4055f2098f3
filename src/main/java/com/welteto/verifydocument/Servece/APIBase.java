/*
 * Wraps the Retrofit-generated CCTAPI client so that callers get one ready Call object per server
 * action: login, registration, coins, complaints, document verification, history, mobile and
 * password flows, and the user profile. The Context constructor builds an OkHttp client with
 * AuthenticationInterceptor, a Gson converter and the base URL held in urlw. It then creates the
 * client that every wrapper method forwards to. Each wrapper only builds a Call; nothing goes over
 * the network until the caller runs execute or enqueue on it.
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

public class APIBase extends Application {
    /**
     * Retrofit proxy created in the Context constructor. It stays null on an instance made with
     * the no-argument constructor, so the wrappers must be used on an instance built with a
     * Context.
     */
    CCTAPI client;
    Context context;
    /**
     * Read once at class load from the named system property, with a literal default. Retrofit
     * requires a base URL ending in a slash so that the relative paths in CCTAPI resolve under it.
     */
    public static final String urlw = System.getProperty("verifydocument.apibase.url", "https://api-one.example/");
    Retrofit retrofit;
    Retrofit.Builder builder;

    /**
     * MultiDex.install has to come after super.attachBaseContext, because it loads the secondary
     * dex files through the attached base context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * The interceptor and converter must be registered before build(). Each instance gets its own
     * OkHttp client and connection pool, and the base URL comes from the static APIBase.urlw.
     */
    public APIBase(Context context, String urlw) {
        this.context = context;
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // A network interceptor runs for each request that actually reaches the network, including
        // follow-up hops after redirects.
        httpClient.addNetworkInterceptor(new AuthenticationInterceptor(this.context));
        builder = new Retrofit.Builder()
                .baseUrl(APIBase.urlw)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());
        retrofit = builder.build();
        client = retrofit.create(CCTAPI.class);
    }

    /**
     * Android instantiates Application subclasses through a public no-argument constructor. An
     * instance created this way has no client.
     */
    public APIBase() {

    }

    /**
     * The credentials go as form fields, with grant_type fixed to "password" for the oauth/token
     * endpoint.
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
     * Forwards to Verifynew, whose path starts with a slash. Retrofit therefore resolves it from
     * the host root and drops any path part of urlw.
     */
    public Call<Verifyv1Response> Verify(Verifyv1 verifyv) {
        return client.Verifynew(verifyv);
    }

    /**
     * Posts the Feadback model to Complains/Add; CCTAPIBase posts a different model type to the
     * same path.
     */
    public Call<Verifymobilerespons> Addcomplins(Feadback feadback) {
        return client.Addcomplins1(feadback);
    }

    public Call<Verifydocument> Verifyqrfree(VerifydocumentFree verifydocumentFree) {
        return client.Verifyqrfree(verifydocumentFree);
    }

    /**
     * The query is fixed in CCTAPI, so every call asks for page 1 with 20 entries.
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
     * Posts a Verifymobile to ForgetPassword and parses a Usernameclass. forgetpassw below instead
     * posts an Emailmodele to api/accounts/ForgotPassword.
     */
    public Call<Usernameclass> forgetpass(Verifymobile verifymobile) {
        return client.forgetpass(verifymobile);
    }

    /**
     * A ResponseBody result is left unparsed, and the caller must read and close it.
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

    public Call<UserprofileM> getuserprofile() {return client.getuserprofile();}

    public Call<ResponseBody> postuserprofile(UserprofileM userprofile) {return client.postuserprofile(userprofile);}

    public Call<ResponseBody> changepassword(Changpassmodel changpassmodel) {return client.changepasswordm(changpassmodel);}

}
