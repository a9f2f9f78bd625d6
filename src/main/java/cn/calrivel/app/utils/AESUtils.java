/*
 * Encrypts text with AES in CBC mode, using the key and IV held by one lazily created shared
 * instance, and returns the ciphertext through Base64Encoder.encode.
 */
package cn.calrivel.app.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    private static AESUtils mAESUtils;
    private String sKey;
    private String ivParameter = "1234567887654321";

    private AESUtils(String sKey) {
        this.sKey = sKey;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares its key and IV.
     */
    public static AESUtils getInstance() {
        if (mAESUtils == null) {
            mAESUtils = new AESUtils("AES_KEY_16_BYTES");
        }
        return mAESUtils;
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

        // 明文补零到块大小的整数倍
        int blockSize = cipher.getBlockSize();
        // NoPadding accepts only whole blocks, so the byte length is rounded up. With AES's
        // 16-byte block, 20 bytes become 20 + (16 - 4) = 32, while 16 bytes stay 16.
        int plaintextLength = text.getBytes().length;
        if (plaintextLength % blockSize != 0) {
            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
        }

        byte[] plaintext = new byte[plaintextLength];
        for (int i = 0; i < plaintext.length; i++) {
            if (i < text.getBytes().length) {
                plaintext[i] = text.getBytes()[i];
            } else {
                plaintext[i] = 0x00;
            }

        }

        // Key and IV bytes come from the platform default charset. AES accepts a key of only 16,
        // 24 or 32 bytes and an IV of 16 bytes; any other length makes init throw.
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return Base64Encoder.encode(cipher.doFinal(plaintext));
    }
}
