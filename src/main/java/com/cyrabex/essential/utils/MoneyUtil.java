/*
 * Handles money amounts as decimal strings. It converts between minor units and display amounts
 * using the user's currency rate, does simple BigDecimal arithmetic, and spells an amount out in
 * Chinese uppercase financial numerals. The rate and currency symbol come from UserCache. The
 * uppercase conversion checks the amount against a pattern, builds the integer part in reverse
 * from the ones digit, then appends the jiao and fen digits.
 */
package com.cyrabex.essential.utils;

import android.content.Context;

import com.cyrabex.base.lib.utils.FormatUtil;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.R;
import com.cyrabex.essential.cache.UserCache;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyUtil {

    public static final String RMB_CHINA = "元";

    public static String getCurrencySymbol(Context context) {
        return UserCache.getInstance(context).getCurrencySymbol();
    }

    public static String moneyAddSuffix(String money) {
        return money + RMB_CHINA;
    }

    /**
     * Treats blank input and the zero spellings 0, 0., 0.0 and 0.00 as no amount. Other zeros,
     * such as 00 or 0.000, count as non-empty.
     */
    public static boolean isEmpty(String amount) {
        return TextUtils.isEmpty(amount) ||
                "0".equals(amount) ||
                "0.".equals(amount) ||
                "0.0".equals(amount) ||
                "0.00".equals(amount);
    }

    //默认小数点保留为2
    public static String convertFromUnitPrice(long fenPrice, Context context) {
        return convertFromUnitPrice(context, fenPrice, 2);
    }

    public static String convertFromUnitPrice(Context context, long fenPrice, int scale) {
        return convertFromUnitPrice(context, String.valueOf(fenPrice), scale);
    }

    /**
     * Divides by the rate and truncates toward zero at the given scale. With rate 100, 12345 at
     * scale 2 gives 123.45, and 12399 at scale 1 gives 123.9. A zero rate makes divide throw
     * ArithmeticException, and a non-numeric string throws NumberFormatException.
     */
    public static String convertFromUnitPrice(Context context, String fenPrice, int scale) {
        int currencyRate = UserCache.getInstance(context).getCurrencyRate();
        BigDecimal fenPriceBigDecimal = new BigDecimal(fenPrice);
        BigDecimal rateBigDecimal = new BigDecimal(currencyRate);
        return fenPriceBigDecimal.divide(rateBigDecimal, scale , RoundingMode.DOWN).toString();
    }

    /**
     * Works like the scaled overload with the scale fixed at 2, using the older ROUND_DOWN
     * constant.
     */
    public static String convertFromUnitPrice(String fenPrice, Context context) {
        int currencyRate = UserCache.getInstance(context).getCurrencyRate();
        BigDecimal fenPriceBigDecimal = new BigDecimal(fenPrice);
        BigDecimal rateBigDecimal = new BigDecimal(currencyRate);
        return fenPriceBigDecimal.divide(rateBigDecimal, 2, BigDecimal.ROUND_DOWN).toString();
    }


    /**
     * The inverse conversion multiplies by the rate: 1.5 at rate 100 gives 150.0, which is then
     * passed through FormatUtil.subZeroAndDot.
     */
    public static String convertToUnitPrice(String price, Context context) {
        int currencyRate = UserCache.getInstance(context).getCurrencyRate();
        BigDecimal priceBigDecimal = new BigDecimal(price);
        BigDecimal rateBigDecimal = new BigDecimal(currencyRate);
        return FormatUtil.subZeroAndDot(priceBigDecimal.multiply(rateBigDecimal).toString());
    }

    /**
     * subtract, multiply and add share this shape. Blank input returns the text params error
     * instead of a number, so callers must check for it before parsing, and non-numeric input
     * still throws.
     */
    public static String subtract(String amount1 , String amount2){
        if(!TextUtils.isEmpty(amount1) && !TextUtils.isEmpty(amount2)){
            BigDecimal amount1Dec = new BigDecimal(amount1);
            BigDecimal amount2Dec = new BigDecimal(amount2);
            return amount1Dec.subtract(amount2Dec).toString();
        }else{
            return "params error";
        }
    }

    public static String multiply(String amount1 , String amount2){
        if(!TextUtils.isEmpty(amount1) && !TextUtils.isEmpty(amount2)){
            BigDecimal amount1Dec = new BigDecimal(amount1);
            BigDecimal amount2Dec = new BigDecimal(amount2);
            return amount1Dec.multiply(amount2Dec).toString();
        }else{
            return "params error";
        }
    }

    public static String add(String amount1 , String amount2){
        if(!TextUtils.isEmpty(amount1) && !TextUtils.isEmpty(amount2)){
            BigDecimal amount1Dec = new BigDecimal(amount1);
            BigDecimal amount2Dec = new BigDecimal(amount2);
            return amount1Dec.add(amount2Dec).toString();
        }else{
            return "params error";
        }
    }

    // 将金额格式转化为大写
    private final static Pattern amountPattern = Pattern.compile("^(0|[1-9]\\d{0,11})\\.(\\d\\d)$");
    /**
     * Indexed by digit value, so digitChars[3] is the uppercase three.
     */
    private final static char[] digitChars = "零壹贰叁肆伍陆柒捌玖".toCharArray();
    /**
     * Units in order: yuan after the integer part, jiao and fen after the decimal digits, and
     * zheng when both decimals are zero.
     */
    private final static String[] unitNames = { "元", "角", "分", "整" };
    private final static String[] tenUnitNames = { "", "拾", "佰", "仟" };
    /**
     * Indexed by a digit's position from the right divided by four: nothing for the first four
     * digits, then ten-thousand, then hundred-million.
     */
    private final static String[] bigUnitNames = { "", "万", "亿" };

    public static String convertToRmb(Context context, String inputAmount) throws IllegalArgumentException {
        // Thousands separators are dropped first, so 1,234.50 is read as 1234.50.
        String amount = inputAmount.replace(",", "");
        if ("0.00".equals(amount)) {
            throw new IllegalArgumentException(context.getString(R.string.amount_cannot_zero));
        }

        // Accepts a lone 0, or up to twelve digits without a leading zero, followed by exactly two
        // decimals. So 12.5 and 012.50 throw.
        Matcher m = amountPattern.matcher(amount);
        if (!m.find()) {
            throw new IllegalArgumentException(context.getString(R.string.amount_input_err));
        }

        String integer = m.group(1);
        String fraction = m.group(2);

        String result = "";
        // A zero integer part adds nothing, so 0.50 yields only the jiao digits.
        if (!"0".equals(integer)) {
            result += convertIntegerPart(integer) + unitNames[0];
        }

        if ("00".equals(fraction)) {
            result += unitNames[3];
        } else {
            // With a zero integer part and a leading zero decimal, the leading uppercase zero is
            // dropped. So 0.05 gives 伍分, while 1.05 keeps the zero and gives 壹元零伍分.
            if(fraction.startsWith("0") && "0".equals(integer)){
                //如果小数点后第一位是0，整数部分是0
                fraction = convertTwoDigits(fraction);
                result += fraction.substring(1);
            }else{
                result += convertTwoDigits(fraction);
            }
        }

        return result;
    }

    private static String convertTwoDigits(String digits) {
        char d1 = digits.charAt(0);
        char d2 = digits.charAt(1);
        // The first digit always appears, followed by jiao only when it is non-zero. The second
        // appears with fen only when it is non-zero. So 50 gives 伍角, and 05 gives 零伍分.
        return digitChars[d1 - '0'] + (d1 > '0' ? unitNames[1] : "") + (d2 > '0' ? digitChars[d2 - '0'] + unitNames[2] : "");
    }

    private static String convertIntegerPart(String integerPart) {
        StringBuilder result = new StringBuilder();

        int zeroNum = 0;
        int unitLen = tenUnitNames.length;

        // Walks from the ones digit leftward, appending in reverse order, then reverses once at
        // the end. zeroNum counts positions from the right: modulo four picks the tens unit and
        // divided by four picks the big unit. For example, 10500 builds 佰伍零万壹, which reverses to
        // 壹万零伍佰.
        for (int i = integerPart.length() - 1; i >= 0; i--) {
            int digit = integerPart.charAt(i);
            if (digit == '0') {
                // A zero writes the uppercase zero only when the digit to its right is non-zero.
                // So a run of zeros collapses to one, and trailing zeros write none.
                if (i < (integerPart.length() - 1) && integerPart.charAt(i + 1) != '0') {
                    // 在末尾不添加字符零,只有中间才出现0
                    result.append(digitChars[0]);
                }
                // At a four-digit boundary, a zero still writes the big unit if any of the next
                // three digits to its left is non-zero. So 100000 keeps its ten-thousand unit and
                // becomes 壹拾万.
                if (zeroNum % unitLen == 0
                        && ((i > 0 && integerPart.charAt(i - 1) != '0')
                        || (i > 1 && integerPart.charAt(i - 2) != '0') || (i > 2 && integerPart
                        .charAt(i - 3) != '0'))) {
                    result.append(bigUnitNames[zeroNum / unitLen]);
                }
            } else {
                if (zeroNum % unitLen == 0) {
                    result.append(bigUnitNames[zeroNum / unitLen]);
                }
                result.append(tenUnitNames[zeroNum % unitLen]);
                result.append(digitChars[digit - '0']);
            }
            zeroNum++;
        }

        return result.reverse().toString();
    }
}
