/*
 * Checks the password encoding that login and register send. The output is Base64 of AES in CBC
 * mode with no padding scheme of its own: the plain text is zero-filled up to the 16-byte block.
 * The same input encodes to the same text.
 */
package cn.calrivel.app.utils;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Robolectric supplies android.util.Base64, which the test decodes with.
 */
@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {

    /** The password that login and register send decrypts back to the typed text, zero-padded to the block size. */
    @Test
    public void encryptIsZeroPaddedAesCbcInBase64() throws Exception {
        String encoded = AESUtils.getInstance().encrypt("secret-password-17");
        byte[] cipherText = Base64.decode(encoded, Base64.NO_WRAP);
        // 18 characters fill one 16-byte block and 2 bytes of a second, so the ciphertext is 32
        // bytes.
        assertEquals(32, cipherText.length);

        // NoPadding leaves the zero fill in the output, so the loop below can check it.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"),
                new IvParameterSpec("1234567887654321".getBytes()));
        byte[] plain = cipher.doFinal(cipherText);
        assertEquals("secret-password-17", new String(plain, 0, 18, StandardCharsets.UTF_8));
        for (int i = 18; i < plain.length; i++) {
            assertEquals(0, plain[i]);
        }
        // Encoding twice gives the same text, and changing one character gives a different one.
        assertEquals(encoded, AESUtils.getInstance().encrypt("secret-password-17"));
        assertNotEquals(encoded, AESUtils.getInstance().encrypt("secret-password-18"));
    }
}
