/*
 * Turns dates and doubles into display strings. Every number goes through a BigDecimal built from
 * Double.toString, is rounded HALF_UP, and is printed without an exponent.
 */
package com.selralor.dawanjia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化工具类
 */
public class FormatUtils {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 保留固定位小数（四舍五入），例：formatDouble(1.5, 2) --> "1.50"
     */
    public static String formatDouble(double value, int scale) {
        // Double.toString keeps the short decimal: 1.005 becomes "1.005" and rounds to "1.01",
        // where the raw binary value would round down to "1.00".
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 最多保留scale位小数（四舍五入），去掉末尾的0，例：formatDoubleForMaxScale(1.50, 2) --> "1.5"，
     * formatDoubleForMaxScale(2.0, 2) --> "2"
     */
    public static String formatDoubleForMaxScale(double value, int scale) {
        BigDecimal result = new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP);
        // stripTrailingZeros gives "1E+1" for 10, so the scale is kept at 0 or more.
        result = result.stripTrailingZeros();
        if (result.scale() < 0) {
            result = result.setScale(0);
        }
        return result.toPlainString();
    }

    /**
     * 金额（元）：有分时保留两位小数，否则只显示整数，例：6 --> "6"，6.5 --> "6.50"，0.01 --> "0.01"
     */
    public static String formatMoneyMaybeKeeyFen(double yuan) {
        BigDecimal result = new BigDecimal(Double.toString(yuan)).setScale(2, RoundingMode.HALF_UP);
        // A value equal to its own truncation has no fen: 6.00 gives "6", and 0.004 rounds to 0.00
        // and gives "0".
        if (result.compareTo(result.setScale(0, RoundingMode.DOWN)) == 0) {
            // setScale(0) with no rounding mode cannot throw here, since the value has no fraction
            // left.
            return result.setScale(0).toPlainString();
        }
        return result.toPlainString();
    }
}
