/*
 * Helpers for a DES/CBC string cipher with hex output, a char-to-hex encoder, random
 * lowercase-alphanumeric strings and a digested user id. Every method is static and none keeps
 * state between calls.
 */
package local.z.androidshared.tools;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import local.z.androidshared.GlobalFunKt;
import local.z.androidshared.libs.myhttp.MyHttp;
import local.z.androidshared.user.User;

public class DESTool {

    /**
     * Truncates to at most length characters and returns a shorter value unchanged, e.g.
     * cut("abcdef", 3) gives "abc".
     */
    public static String cut(String value,int length){
        return value.length() > length ? value.substring(0, length): value;
    }

    public static String encode(String data, String key) {
        try {
            // Key and IV both come from the uppercased Md5Tool.encode result: safeCut(0, 8)
            // supplies the DES key bytes and safeCut(8, 16) the IV bytes, so the same key string
            // always gives the same cipher setup.
            key = Md5Tool.encode(key);
            SecretKeySpec deskey = new SecretKeySpec(StringTool.INSTANCE.safeCut(key.toUpperCase(), 0, 8).getBytes("UTF-8"), "DES");
            IvParameterSpec iv = new IvParameterSpec(StringTool.INSTANCE.safeCut(key.toUpperCase(), 8, 16).getBytes());
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, deskey, iv);
            byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder("");
            // 将字节数组转换成字符串
            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff"; a
                // one-digit result such as "a" from byte 10 is padded to "0a" so every byte takes
                // two characters.
                String temp = Integer.toHexString(0xFF & bytes[i]);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                sb.append(temp);
            }
            return sb.toString().toUpperCase().trim();
        } catch (Exception e) {
            // Any failure is logged and null is returned, so callers must check for null.
            GlobalFunKt.mylog(e);
        }
        return null;
    }

    public static String toHex(String str) {
        if (str == null) {
            return "";
        }
        String returnStr = "";
        for (int i = 0; i < str.length(); i++) {
            // Each char becomes its code in hex, zero-padded to four digits, e.g. 'A' gives
            // "0041".
            String iStr = Integer.toString(str.charAt(i), 16);
            int repeat = 4 - iStr.length();
            for (int j = 0; j < repeat; j++) {
                iStr = "0" + iStr;
            }
            returnStr += iStr;
        }
        return returnStr;
    }

    public static String generateRandom(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(36);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static String generateRandom(String str) {
        // Only the trimmed length of str matters; its characters never reach the output.
        int length=str.trim().length();
        String strNew = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(36);
            sb.append(strNew.charAt(number));
        }
        return sb.toString();
    }

    public static String getUserId(){
        // A user id of 0 is replaced by a random number from 0 to 1000000, and the cookie token is
        // appended before digesting.
        return Md5Tool.encode((User.INSTANCE.getShared().getId() == 0 ? 
                (""+Math.round(Math.random()*1000000)) : (""+User.INSTANCE.getShared().getId())) + MyHttp.Companion.getCookieToken());
    }

}
