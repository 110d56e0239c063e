/*
 * Static helpers whose only shared state is the public mode flag: big-endian int encoding,
 * index-range checks, reflective construction, country-code detection, system-property lookup and
 * reading a reader to a string. createInstance turns every failure into an unchecked throw.
 * getCountryCode and getSystemProperty catch and log detection or reflection errors and fall back
 * to "UNKNOWN" or the code found so far.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.r0_2;

import logging.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Locale;

import ka.b_2;

import sa.h;

import country.CountryDetector;

import builders.Logger2;

import formatting.ErrorCodes;

public abstract class AppUtils 
{
    /**
     * Writes the int big-endian, most significant byte first, so 258 gives {0, 0, 1, 2}; for
     * negative values % 256 is negative but the byte cast keeps the same low eight bits, so -1
     * gives four 0xFF bytes.
     */
    public static byte[] toBytes(int value) 
    {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (value % 256);
        bytes[2] = (byte) ((value >> 8) % 256);
        bytes[1] = (byte) ((value >> 16) % 256);
        bytes[0] = (byte) ((value >> 24) % 256);
        return bytes;
    }

    /**
     * Bounds are checked before order: a negative fromIndex or a toIndex past size throws
     * IndexOutOfBoundsException, and only an in-bounds pair with fromIndex > toIndex throws
     * IllegalArgumentException. (3, 3, 10) passes as an empty range, while (5, 3, 10) fails on
     * order.
     */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex >= 0) {
           if (toIndex <= size) {
            if (fromIndex > toIndex) {
                throw new IllegalArgumentException(ErrorCodes.concatTwoInts(fromIndex, "fromIndex: ", toIndex, " > toIndex: "));
            }
            return;
           }
        }
        throw new IndexOutOfBoundsException(Logger2.buildWithTwoInts(fromIndex, toIndex, "fromIndex: ", ", toIndex: ", ", size: ").append(size)
                .toString());
    }

    /**
     * Needs a declared public no-argument constructor; a missing or non-public one, or a failed
     * instantiation, becomes a RuntimeException naming the class. The outer catch rethrows every
     * throwable unchanged, including a ClassCastException from the cast and checked exceptions the
     * constructor throws.
     */
    public static r0_2 createInstance(Class clazz) {
        
        try {
            
            try {
                Constructor<?> declaredConstructor = clazz.getDeclaredConstructor(null);
                if (Modifier.isPublic(declaredConstructor.getModifiers()))
                { 
                    try {
                        Object instance = declaredConstructor.newInstance(null);
                        h.b(instance);
                        return (r0_2) instance;
                    } catch (InstantiationException e) {
                        throw new RuntimeException("Cannot create an instance of " + clazz, e);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException("Cannot create an instance of " + clazz, e);
                    }
                }
                throw new RuntimeException("Cannot create an instance of " + clazz);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + clazz, e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final b_2 toEnumEntries(Enum[] enumArr) {
        h.e(enumArr, "entries");
        return new b_2(enumArr);
    }

    /**
     * Global and mutable; it starts at 1, so isModeTwo stays false until a caller sets it to 2.
     */
    public static int mode = 1;
    public static boolean isModeTwo() 
    {
        return mode == 2;
    }

    /**
     * Tries vendor, then SIM, then locale, stopping at the first source that moves countryCode
     * away from "UNKNOWN" and logging which one answered.
     */
    public static String getCountryCode(Context context) {
            CountryDetector countryDetector = new CountryDetector(0);
            countryDetector.countryCode = "UNKNOWN";
            try {
                countryDetector.detectVendorCountry();
                String str = "UNKNOWN";
                String message = "get issue_country code from VENDOR_COUNTRY";
                if (!str.equals(countryDetector.countryCode)) {
                    AppLogger.log(4, "CountryCodeBean", message);
                } else {
                    countryDetector.detectSimCountry(context);
                    if (!str.equals(countryDetector.countryCode)) {
                        message = "get issue_country code from SIM_COUNTRY";
                        AppLogger.log(4, "CountryCodeBean", message);
                    } else {
                        countryDetector.detectLocaleCountry();
                        if (!str.equals(countryDetector.countryCode)) {
                            message = "get issue_country code from LOCALE_INFO";
                            AppLogger.log(4, "CountryCodeBean", message);
                        }
                    }
                }
            } catch (Exception unused) {
                AppLogger.log(5, "CountryCodeBean", "get CountryCode error");
            }
            // Locale.ENGLISH keeps the result independent of the device locale, so "in" always
            // becomes "IN".
            countryDetector.countryCode = countryDetector.countryCode.toUpperCase(Locale.ENGLISH);
            return countryDetector.countryCode;
        }

    /**
     * Calls android.os.SystemProperties.get(String, String) by reflection with "UNKNOWN" as the
     * default for an unset property; of the guarded strings only propName can be empty, so a null
     * or empty name returns "UNKNOWN" without reflection.
     */
    public static String getSystemProperty(String propName) {
        String defaultStr = "UNKNOWN";
        if (TextUtils.isEmpty("get") || TextUtils.isEmpty(propName)
                || TextUtils.isEmpty("android.os.SystemProperties")) {
            AppLogger.log(5, "k0", "reflect class for method has exception.");
            return defaultStr;
        }
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            // Reflection ignores the receiver for a static method; any failure is logged under tag
            // NetworkKit_k0 and yields "UNKNOWN".
            return (String) cls.getMethod("get", new Class[]{String.class, String.class})
                    .invoke(cls, new Object[]{propName,
                            defaultStr});
        } catch (Exception e) {
            Log.e("NetworkKit_".concat("k0"), AppLogger.formatMessage("getProperty catch exception: ", 5),
                    AppLogger.stackTraceOf(e));
            return defaultStr;
        }
    }

      /**
       * Copies 8192-char chunks until read returns -1, so an empty reader yields ""; the reader is
       * not closed.
       */
      public static final String readFully(BufferedReader reader) throws IOException {
          StringWriter writer = new StringWriter();
          char[] buffer = new char[8192];
          for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
              writer.write(buffer, 0, read);
          }
          String stringWriter = writer.toString();
          h.d(stringWriter, "toString(...)");
          return stringWriter;
      }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
