package com.dalmetix.satoshicaptcha;

import android.content.Context;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the app's data with the cipher settings of the string resources iv, k1, s1 and Cs2,
 * the same ones every screen uses to decrypt. The IV is fixed, so the same text always gives the
 * same hex (codes are compared as hex).
 */
public class ABCDE {
    private static IvParameterSpec ivspec;
    private static SecretKeySpec keyspec;
    private static String transformacion;

    public static void init(Context context) {
        ivspec = new IvParameterSpec(context.getString(R.string.iv).getBytes());
        keyspec = new SecretKeySpec(context.getString(R.string.k1).getBytes(), context.getString(R.string.s1));
        transformacion = context.getString(R.string.Cs2);
    }

    public static String Enc(String texto) throws Exception {
        Cipher cipher = Cipher.getInstance(transformacion);
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
        byte[] cifrado = cipher.doFinal(texto.getBytes());
        StringBuilder hex = new StringBuilder();
        for (byte b : cifrado) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
