/*
 * Prepares chat text for Bukkit: fixColor first swaps two fixed substrings for their replacements
 * and then turns the alternate color character into Bukkit color codes. The static block fills the
 * constants table before the replacement strings. The string setup reads array sizes and indices
 * from that table, and the decoders read the cipher mode and key length from it.
 */
package xyz.calsalio.anticrash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.ChatColor;

public class ChatUtil {

    /**
     * Holds two search-and-replace pairs: the entries at constants[1] and constants[3] are
     * searched for, and those at constants[2] and constants[4] replace them.
     */
    private static String[] replacements;

    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings()
    {
        replacements = new String[constants[5]];
        replacements[constants[1]] = xorDecode("", "");
        replacements[constants[2]] = decryptDes("", "");
        replacements[constants[3]] = xorDecode("", "");
        replacements[constants[4]] = decryptDes("", "");
    }

    private static String decryptDes(String encrypted, String key)
    {
        try
        {
            // Mode 2 is Cipher.DECRYPT_MODE, and the key is the first 8 bytes of a digest of the
            // key text; any failure prints a stack trace and yields null.
            SecretKeySpec key1 = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], key1);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String fixColor(String s) {
        // The replacements run in order, so text produced by the first replace can be matched by
        // the second.
        return ChatColor.translateAlternateColorCodes((char) constants[0], s.replace(replacements[constants[1]], replacements[constants[2]]).replace(replacements[constants[3]], replacements[constants[4]]));
    }

    private static String xorDecode(String data, String key)
    {
        // Base64-decodes data as UTF-8, then XORs each char with the key char at the same
        // position, wrapping around the key; e.g. key "ab" over "xyz" gives x^a, y^b, z^a.
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = constants[1];

        for (char c : data.toCharArray()) {
            sb.append((char)(c ^ keyChars[(j++ % keyChars.length)]));
        }
        return String.valueOf(sb);
    }

    private static void initConstants()
    {
        constants = new int[7];
        // alternate color code character '&'
        constants[0] = 38;
        constants[1] = (0x8 & 0xC3 | 0xC9 & 0x36) & (0xA3 & 0xD3 | 0x44 & 0x8A ^ -1);
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 4;
        // DES key length in bytes
        constants[6] = 8;
    }
}
