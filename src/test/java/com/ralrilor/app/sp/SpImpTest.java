/*
 * Checks that SpImp reports a login exactly while a UserModel is stored, and that storing null
 * logs out.
 */
package com.ralrilor.app.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpImpTest {

    @Test
    public void aStoredUserIsLoggedInUntilItIsCleared() throws Exception {
        // The server is used only to produce a real registration reply. It is stopped before SpImp
        // is touched, so the rest of the test needs no network.
        StubServer server = TestServer.start();
        String user = TestServer.call(server, "index/register",
                "{\"telephone\":\"13600000004\",\"password\":\"p\",\"customer_type_id\":\"4\"}").getString("data");
        server.stop();
        Context context = RuntimeEnvironment.getApplication();
        SpImp spImp = SpImp.getInstance(context);
        assertFalse(spImp.is_login());

        spImp.setUserModel(new Gson().fromJson(user, UserModel.class));
        // A fresh getInstance call sees the same login, and the customer type 4 sent at
        // registration comes back from the stored model.
        assertTrue(SpImp.getInstance(context).is_login());
        assertEquals(4, spImp.getUserModel().getCustomer_type_id());

        spImp.setUserModel(null);
        assertFalse(spImp.is_login());
        assertNull(spImp.getUserModel());
    }
}
