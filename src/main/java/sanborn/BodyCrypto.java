package sanborn;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Body crypto of the backend protocol: AES/CBC/PKCS5Padding with a fresh 16-character key per
 * request, the key's bytes serving as both AES key and IV. The key travels in a request header,
 * so the backend decrypts with it.
 */
public class BodyCrypto {
    public static final BodyCrypto INSTANCE = new BodyCrypto();
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();

    public String newKey() {
        StringBuilder key = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    public byte[] encrypt(Context context, String key, String json) {
        return run(Cipher.ENCRYPT_MODE, key, json.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] encryptAlt(Context context, String key, String json) {
        return run(Cipher.ENCRYPT_MODE, key, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The bundled server list and its key live in a native library this build does not have, so
     * there is no local key and nothing is decoded.
     */
    public String decrypt(Context context, String key, byte[] data) {
        return null;
    }

    public byte[] localKey(Context context) {
        return null;
    }

    private static byte[] run(int mode, String key, byte[] input) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
