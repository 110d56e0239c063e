/*
 * Bit-level tests and a base-2 logarithm for doubles, built on the significand and unbiased
 * exponent. log2 relies on isPowerOfTwo to decide whether rounding is needed. Methods that take
 * only finite input either return false or throw for NaN and infinities.
 */
package app.math;

import app.collections.DoubleBits;

import java.math.RoundingMode;

public abstract class DoubleMath {
    public static final int ZERO;

    static {
        ZERO = 0;
        Math.log(2.0d);
    }

    public static boolean isMathematicalInteger(double x) {
        // x is an integer when the fraction bits still set after the binary point, 52 minus the
        // trailing zeros of the significand, fit within the exponent. For example, 2.5 = 1.01b x
        // 2^1 keeps 2 such bits and 2 > 1, so it is false, while 6.0 = 1.1b x 2^2 keeps 1 bit and
        // 1 <= 2, so it is true. Zero needs its own test because its exponent of -1023 would fail
        // the comparison.
        if (!DoubleBits.isFinite(x) || ((52 - Long.numberOfTrailingZeros(DoubleBits.getSignificand(x)) > Math.getExponent(x) ? 0 : 1) | (x == 0.0d ? 1 : 0)) == 0) {
            return false;
        }
        return true;
    }

    public static boolean isPowerOfTwo(double x) {
        if (x > 0.0d && DoubleBits.isFinite(x)) {
            long significand = DoubleBits.getSignificand(x);
            // A power of two has at most one set bit in its significand; 8.0 passes, while 6.0
            // (binary 110) has two bits and fails.
            if ((significand & (significand - 1)) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With the mode fixed at CEILING, the result is the exponent plus one unless x is an exact
     * power of two, e.g. 5.0 has exponent 2 and gives 3, while 4.0 gives 2.
     */
    public static int log2(double x) {
        RoundingMode roundingMode = RoundingMode.CEILING;
        boolean increment = false;
        // Zero, negative numbers, NaN and infinities are rejected.
        if (!(x > 0.0d && DoubleBits.isFinite(x))) {
            throw new IllegalArgumentException("x must be positive and finite");
        }
        int exponent = Math.getExponent(x);
        // Math.getExponent reports -1023 for every subnormal, so only exponents from -1022 up can
        // be used as they stand.
        if (Math.getExponent(x) >= -1022) {
            switch (roundingMode) {
                case UNNECESSARY:
                    if (!isPowerOfTwo(x)) {
                        throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                    }
                    break;
                case FLOOR:
                    break;
                case CEILING:
                    increment = !isPowerOfTwo(x);
                    break;
                case DOWN:
                    increment = exponent < 0;
                    increment &= !isPowerOfTwo(x);
                    break;
                case UP:
                    increment = exponent >= 0;
                    increment &= !isPowerOfTwo(x);
                    break;
                case HALF_EVEN:
                case HALF_UP:
                case HALF_DOWN:
                    {
                        // Significand scaled into [1, 2); rounds up when it lies above sqrt(2).
                        double scaled = Double.longBitsToDouble(Double.doubleToRawLongBits(x)
                                & 0xfffffffffffffL | 0x3ff0000000000000L);
                        if (scaled * scaled > 2.0d) {
                            increment = true;
                        }
                        break;
                    }
                default:
                    throw new AssertionError();
            }
            return increment ? exponent + 1 : exponent;
        }
        // Subnormal input: scale by 2^52 and correct the exponent.
        return log2(x * 4.503599627370496E15d) - 52;
    }
}
