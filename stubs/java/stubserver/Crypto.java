package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's copy of the app's protocol cipher (com.ralrilor.app.config.aes.AES):
 * AES/CBC/PKCS5Padding of the UTF-8 text, Base64 without line breaks, same key and IV.
 */
public final class Crypto {

    private static final String KEY = "RalriLor2016Key!";
    private static final String IV = "RalriLorInitVec0";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private Crypto() {
    }

    public static String encrypt(String text) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(bytes);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /** Decrypts Base64 text; line breaks are ignored, as android.util.Base64.DEFAULT does. */
    public static String decrypt(String text) {
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text.trim()));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("decrypt failed: " + e.getMessage(), e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
