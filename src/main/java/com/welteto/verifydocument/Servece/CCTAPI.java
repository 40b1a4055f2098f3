/*
 * Declares the HTTP endpoints that Retrofit turns into the client used by APIBase, CCTAPIBase and
 * CCTAPIBase_aaru. Each method maps to one path, and its parameters become form fields, a JSON
 * body, headers or a multipart part. Paths without a leading slash resolve under the base URL's
 * path, while the three /api/v1/Documents paths resolve from the host root. Each method returns an
 * unexecuted Call whose body Gson converts into the model type, or a raw ResponseBody.
 */
package com.welteto.verifydocument.Servece;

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
import com.welteto.verifydocument.Models.VerifyV1.Feadback;
import com.welteto.verifydocument.Models.VerifyV1.Verifyv1;
import com.welteto.verifydocument.Models.VerifyV1.Verifyv1Response;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface CCTAPI {
    @FormUrlEncoded
    @POST("oauth/token")
    Call<LoginRespons> login(@Field("username") String username, @Field("password") String password,@Field("grant_type") String grant_type);

    @POST("api/accounts/create")
    Call<ResponseBody> Register(@Body RgisterRequest register);

    @GET("Coins/All")
    @Headers("Accept:application/json")
    Call<Allcoins> Getcoins();

    @GET("Complains/All")
    @Headers("Accept:application/json")
    Call<Allcomplins> GetComplains();

    @GET("Coins/Count")
    @Headers("Accept:application/json")
    Call<Coincount> GetTotalcoins();

    /**
     * With the Gson converter, a String body is written as a JSON string literal with its quotes,
     * not as raw text.
     */
    @Headers("Accept:application/json")
    @POST("api/verifydoc/code")
    Call<Verifydocument> VerifyqrS(@Body String code);

    /**
     * LocalVerify and Verify take the same Verifyv1 body and give the same Verifyv1Response.
     * CCTAPIBase_aaru calls the first and APIBase the second.
     */
    @Headers("Accept:application/json")
    @POST("/api/v1/Documents/LocalVerify")
    Call<Verifyv1Response> VerifyqrSv1(@Body Verifyv1 verifyv1);

    @Headers("Accept:application/json")
    @POST("/api/v1/Documents/Verify")
    Call<Verifyv1Response> Verifynew(@Body Verifyv1 verifyv1);

    /**
     * Both complaint methods post to Complains/Add and differ only in the body model: Addcomplins
     * or Feadback.
     */
    @Headers("Accept:application/json")
    @POST("Complains/Add")
    Call<Verifymobilerespons> Addcomplins(@Body Addcomplins addcomplins);

    @Headers("Accept:application/json")
    @POST("Complains/Add")
    Call<Verifymobilerespons> Addcomplins1(@Body Feadback feadback);

    @Headers("Accept:application/json")
    @POST("api/verifydoc/free")
    Call<Verifydocument> Verifyqrfree(@Body VerifydocumentFree verify);

    /**
     * The query string is part of the path, so every call requests page 1 with a page size of 20.
     */
    @GET("api/request/byuser?pageNo=1&pageSize=20")
    @Headers("Accept:application/json")
    Call<Historyfile> GetHistory();

    @Headers("Accept:application/json")
    @POST("Account/AddMobileVerifcation")
    Call<Verifymobilerespons> mobileverify(@Body Verifymobile verifymobile);

    @Headers("Accept:application/json")
    @POST("Account/VerifyMobileVerifcation")
    Call<Verifymobilerespons> verifypincode(@Body VerifyMobileVerifcation verifyMobileVerifcation);

    /**
     * Gson parses the reply as a JSON array into a list of Companies.
     */
    @GET("api/organization/getAllNames")
    @Headers("Accept:application/json")
    Call<List<Companies>> Companies();

    @Headers("Accept:application/json")
    @POST("ForgetPassword")
    Call<Usernameclass> forgetpass(@Body Verifymobile verifymobile);

    @Headers("Accept:application/json")
    @POST("ResetPassword")
    Call<ResponseBody> resetpass(@Body Resetpass resetpass);

    @Headers("Accept:application/json")
    @POST("api/accounts/ForgotPassword")
    Call<ResponseBody> forgetpassw(@Body Emailmodele emailmodele);

    @Headers("Accept:application/json")
    @POST("api/verifiercomment/comment")
    Call<ResponseBody> comment(@Body Comment comment);

    /**
     * The file goes as the single multipart/form-data part, while the comment and both codes
     * travel as HTTP headers. They must therefore be valid header text, and Retrofit omits any
     * header whose value is null.
     */
    @Multipart
    @POST("api/verifiercomment/uploadImage")
    Call<ResponseBody> postImage1(@Header("Comment") String comment, @Header("OrgCode") String orgCode, @Header("Code") String code, @Part MultipartBody.Part body);

    @GET("api/accounts/getuser")
    @Headers("Accept:application/json")
    Call<UserprofileM> getuserprofile();

    @Headers("Accept:application/json")
    @POST("api/accounts/updateuser")
    Call<ResponseBody> postuserprofile(@Body UserprofileM userprofileM);

    /**
     * The Java method name differs from the wrapper name changepassword used in the base classes.
     */
    @Headers("Accept:application/json")
    @POST("api/accounts/ChangePassword")
    Call<ResponseBody> changepasswordm(@Body Changpassmodel changpassmodel);
}
