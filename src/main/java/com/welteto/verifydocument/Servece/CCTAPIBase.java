/*
 * Builds the same kind of Retrofit client as APIBase, pointed at the base URL in url, and forwards
 * one wrapper per call to it. Two calls differ from APIBase. Verifyqr posts the QR code as a plain
 * string to api/verifydoc/code, where APIBase uses the v1 Verify endpoint. Addcomplins posts an
 * Addcomplins model, where APIBase sends Feadback. Every request carries the stored bearer token
 * through AuthenticationInterceptor, and each Call is returned unexecuted.
 */
package com.welteto.verifydocument.Servece;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.welteto.verifydocument.Models.Changpassmodel;
import com.welteto.verifydocument.Models.Coin.Allcoins;
import com.welteto.verifydocument.Models.Coin.Coincount;
import com.welteto.verifydocument.Models.Compline.Addcomplins;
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

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CCTAPIBase extends Application {
    /**
     * Set only by the Context constructor; the no-argument constructor leaves it null.
     */
    CCTAPI client;
    Context context;
    /**
     * Static and read once at class load. The one-argument constructor of CCTAPIBase_aaru also
     * uses this value, so changing it moves that client too.
     */
    public static final String url = System.getProperty("verifydocument.cctapibase.url", "https://service-two.example/");
    Retrofit retrofit;
    Retrofit.Builder builder;

    /**
     * Installs MultiDex after the base context is attached, the same as the other two base
     * classes.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * This class has no URL-string constructor. The interceptor keeps the given context and calls
     * getSharedPreferences on it for every request.
     */
    public CCTAPIBase(Context context) {
        this.context = context;

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addNetworkInterceptor(new AuthenticationInterceptor(this.context));
        builder = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());
        retrofit = builder.build();
        client = retrofit.create(CCTAPI.class);
    }

    /**
     * Needed for Android to create the Application; wrappers on such an instance have no client to
     * call.
     */
    public CCTAPIBase() {

    }

    /**
     * Fixes grant_type to "password", as in the other base classes.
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
     * The qrcode String is sent as the whole JSON body, serialized as a quoted string literal, and
     * the reply is parsed into Verifydocument.
     */
    public Call<Verifydocument> Verifyqr(String qrcode) {
        return client.VerifyqrS(qrcode);
    }

    /**
     * Uses the Addcomplins body variant of Complains/Add.
     */
    public Call<Verifymobilerespons> Addcomplins(Addcomplins addcomplins) {
        return client.Addcomplins(addcomplins);
    }

    public Call<Verifydocument> Verifyqrfree(VerifydocumentFree verifydocumentFree) {
        return client.Verifyqrfree(verifydocumentFree);
    }

    /**
     * Always requests the first page of 20, as fixed in CCTAPI.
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

    public Call<Usernameclass> forgetpass(Verifymobile verifymobile) {
        return client.forgetpass(verifymobile);
    }

    /**
     * Returns the raw ResponseBody, which the caller has to read and close.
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
 /**
  * Forwards to changepasswordm at api/accounts/ChangePassword.
  */
 public Call<ResponseBody> changepassword(Changpassmodel changpassmodel) {return client.changepasswordm(changpassmodel);}

}
