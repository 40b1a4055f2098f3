/*
 * Calls the APIBase, CCTAPIBase and CCTAPIBase_aaru wrappers directly against the test server,
 * with no screen involved. Tests that need an authenticated call log in first. The server then
 * attributes the stored records to that user, and the assertions check that attribution. Expected
 * values come from the server's own records (coins, accounts, uploads) rather than fixed numbers,
 * so the tests hold whatever data set the server starts with.
 */
package com.welteto.verifydocument.Servece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.Models.Compline.Addcomplins;
import com.welteto.verifydocument.Models.Compline.Allcomplins;
import com.welteto.verifydocument.Models.Compline.ComplainsLis;
import com.welteto.verifydocument.Models.Forgetpass.Resetpass;
import com.welteto.verifydocument.Models.Register.Verifymobile;
import com.welteto.verifydocument.Models.Userclass.UserprofileM;
import com.welteto.verifydocument.Models.VerifyV1.Feadback;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import stubserver.Data;

public class WrappersTest extends AppTestBase {

    /**
     * Returns the first complaint whose description matches exactly, or null. Callers pass
     * nanoTime-suffixed texts, so only this run's complaint can match.
     */
    private static ComplainsLis find(Allcomplins all, String description) {
        for (ComplainsLis c : all.items) if (description.equals(c.description)) return c;
        return null;
    }

    @Test
    public void apiBaseForgetsAndResetsAPasswordByMobile() throws Exception {
        APIBase api = new APIBase(app(), APIBase.urlw);
        Verifymobile mobile = new Verifymobile();
        mobile.mobile = "+962795550002";
        // The forgotten-password request answers with the account's user name. It also records an
        // SMS code, which lastSmsCode reads back below to use as the reset token.
        assertEquals("sara", api.forgetpass(mobile).execute().body().userName);
        Resetpass reset = new Resetpass();
        reset.username = "sara";
        reset.token = server.lastSmsCode(mobile.mobile);
        reset.newPassword = server.account("sara").password; // the same one: other tests log in as sara
        assertTrue(api.resetpass(reset).execute().isSuccessful());
    }

    @Test
    public void cctApiBaseCoinsComplaintsAndProfileWithTheToken() throws Exception {
        loginAs("sara", "Sara@5678");
        CCTAPIBase api = new CCTAPIBase(app());
        int entries = 0, total = 0;
        // The expected count and sum come from the server's coin records for sara. For example,
        // two entries of 5 and 10 coins give 2 list items and a total of 15.
        for (Data.Coin c : server.coins()) if (c.user.equals("sara")) { entries++; total += c.coins; }
        assertEquals(entries, api.Getcoins().execute().body().items.size());
        assertEquals(total, (int) api.GetTotalcoins().execute().body().count);

        Addcomplins add = new Addcomplins();
        add.description = "Wrong size " + System.nanoTime();
        add.acqrCodeId = "VDQR/FDA01/RETURNEDDOC00005";
        assertTrue(api.Addcomplins(add).execute().isSuccessful());
        // The new complaint is found again by its unique description in the complaint list. This
        // shows the server stored it for this user with the given QR code id.
        assertEquals(add.acqrCodeId, find(api.GetComplains().execute().body(), add.description).acqrCodeId);

        Data.Account sara = server.account("sara");
        // The original last name is kept so the profile can be restored at the end, because other
        // tests read sara's account.
        String last = sara.lastName;
        UserprofileM profile = new UserprofileM();
        profile.firstName = sara.firstName;
        profile.lastName = "Haddad-" + System.nanoTime();
        assertTrue(api.postuserprofile(profile).execute().isSuccessful());
        assertEquals(profile.lastName, server.account("sara").lastName);
        // Restores the name. The result is not checked, since the earlier post already showed that
        // the call succeeds.
        profile.lastName = last;
        api.postuserprofile(profile).execute();
    }

    @Test
    public void aaruSendsAFeedbackComplaintWithTheToken() throws Exception {
        loginAs("demo", "Demo@1234");
        CCTAPIBase_aaru api = new CCTAPIBase_aaru(app());
        Feadback feadback = new Feadback();
        feadback.comment = "Stamp missing " + System.nanoTime();
        // The id is numeric here, but the complaint list returns it as the string acqrCodeId
        // "501".
        feadback.documentId = 501;
        assertTrue(api.Addcomplins(feadback).execute().isSuccessful());
        assertEquals("501", find(api.GetComplains().execute().body(), feadback.comment).acqrCodeId);
    }

    @Test
    public void twoArgumentWrappersSendTheTokenAndTheImageUploadIsMultipart() throws Exception {
        loginAs("sara", "Sara@5678");
        // The two-argument constructors take the base address explicitly. Success here shows that
        // this form also authenticates as the logged-in user.
        assertTrue(new APIBase(app(), APIBase.urlw).GetTotalcoins().execute().isSuccessful());
        assertTrue(new CCTAPIBase_aaru(app(), CCTAPIBase_aaru.urlw).GetComplains().execute().isSuccessful());

        String comment = "Photo " + System.nanoTime();
        // The server records the part's file name. The three bytes only give the body some
        // content.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("uploaded_file", "photo.png",
                RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        // The upload goes through the client field of CCTAPIBase. The checks below show it is
        // stored under sara, so the token is sent on this path too.
        assertTrue(new CCTAPIBase(app()).client.postImage1(comment, "MOH01", "VALIDCERT0000001", photo).execute().isSuccessful());
        Data.Upload kept = server.uploads().stream().filter(u -> comment.equals(u.comment)).findFirst().get();
        assertEquals("sara", kept.user);
        assertEquals("photo.png", kept.fileName);
    }
}
