/*
 * Checks that the app's AES and the stub server's Crypto read each other: each side decrypts what
 * the other side encrypts. The JSON sample includes Chinese text, so non-ASCII characters are
 * covered too.
 */
package com.ralrilor.app.config.aes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Crypto;

@RunWith(RobolectricTestRunner.class)
public class AESTest {

    @Test
    public void appAndServerReadEachOther() throws Exception {
        String json = "{\"telephone\":\"13800000000\",\"msg\":\"登录成功\"}";
        assertEquals(json, Crypto.decrypt(AES.encrypt(json)));
        assertEquals(json, AES.decrypt(Crypto.encrypt(json)));
    }
}
