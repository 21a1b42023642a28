/*
 * Calls checkPhoneNum on a LoginActivity through its BaseFragmentActivity type. The area code is
 * accepted with or without the plus sign, an empty number and a number beginning with 12 each
 * toast their own message, and a ten-digit number is refused.
 */
package com.ralrilor.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrilor.app.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckPhoneNumTest {

    @Test
    public void acceptsMainlandMobilesAndToastsWhatIsWrongOtherwise() {
        BaseFragmentActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(activity.checkPhoneNum("13800000000", "+86"));
        assertTrue(activity.checkPhoneNum("18912345678", "86"));

        assertFalse(activity.checkPhoneNum("", "86"));
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.checkPhoneNum("12812345678", "86"));
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Only the refusal is checked here, not the toast it shows.
        assertFalse(activity.checkPhoneNum("1381234567", "86"));
    }
}
