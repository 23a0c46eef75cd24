/*
 * Turns a positive amount, given as a float or a decimal string, into a list of word tokens that
 * read it out the way Chinese amounts are read. For example, "12.5" gives ten, two, point, five,
 * yuan. The String transfer runs its checks in a fixed order and trims redundant zeros. Then
 * toWords splits off the fraction, which decimalWords spells digit by digit, and builds the
 * integer words from a right-to-left list of DigitWeight entries. Integer parts may have at most
 * eight digits, so only the plain units and one wan group occur, and at most two decimals are
 * accepted.
 */
package com.cyrabex.essential.voice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Des  中文数字与阿拉伯的转换
 */
public class DigitTransfer2Chinese {

    // 整
    public static final String YUAN = "yuan";
    // 点
    public static final String DIAN = "point";
    // 0-9
    public static final String[] CHINEASE_DIGIT = new String[]{"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
    // 数量级 万 (最多到千万)
    public static final String[] unit = new String[]{"", "wan"};
    // 数量级 十/百/千(仅支持 四位, 即 两个unit)
    public static final String[] places = new String[]{"", "ten", "hundred", "thousand"};

    // 小数点
    protected final String DECIMAL_POINT = ".";
    // 保留小数位数
    private final int maxDecimalPlaces = 2;
    // 数值的最大接受位数
    private final int maxIntegerDigits = 8;

    /**
     * 将原来的数字转换
     * 其余情况将抛出异常
     *
     * @param digit
     */
    public List<String> transfer(float digit) throws IllegalArgumentException {
        // Zero and negative values stop here; the String overload needs no sign check, since
        // isNumeric already refuses a minus sign.
        if (digit <= 0) {
            throw new IllegalArgumentException("the param must be greater than zero, but the digit is " + digit);
        }
        // String.valueOf of a whole float such as 12.0f gives "12.0"; trimZeros later reduces it
        // to "12". From ten million on it gives the exponent form "1.0E7", which toPlainString
        // writes out as "10000000".
        return transfer(new BigDecimal(String.valueOf(digit)).toPlainString());
    }

    /**
     * 将传入的数字转换
     * 其余情况将抛出异常
     * 返回数字的英文含义
     *
     * @param digit
     * @return
     * @throws IllegalArgumentException 有小数位且超过 两位, 小数点结尾, 位数超8位, 存在非法字符 等
     */
    public List<String> transfer(String digit) throws IllegalArgumentException {
        if (digit == null || digit.length() == 0) {
            throw new IllegalArgumentException("param must not be empty, but the digit is " + digit);
        }
        // 全去空格先
        digit = stripSpaces(digit);
        // 非数字
        if (!isNumeric(digit)) {
            throw new IllegalArgumentException("param must all be number, but the digit is " + digit);
        }
        // 整数位格式错误 数值大于了1千万
        if (hasTooManyIntegerDigits(digit)) {
            // Only the part before the first point is counted, so "123456789.5" fails here with
            // nine integer digits while "12345678.5" passes.
            throw new IllegalArgumentException("param's max bits is " + maxIntegerDigits + ", but the digit is " + digit);
        }
        // 超精度
        if (hasTooManyDecimals(digit)) {
            throw new IllegalArgumentException("param's max decimal precision is " + maxDecimalPlaces + ", but the digit is " + digit);
        }
        // 小数点结尾
        if (endsWithPoint(digit)) {
            // The order of checks matters: "5." passes the decimal check, because "." is only 1
            // character, and is refused only here, before trimZeros could quietly turn it into
            // "5".
            throw new IllegalArgumentException("param can not end with . , but the digit is " + digit);
        }

        // 去掉首尾多余的0
        digit = trimZeros(digit);

        // By now "012.50" has become "12.5", so toWords never sees leading zeros or trailing
        // fractional zeros.
        return toWords(digit);
    }

    /**
     * 去掉所有的 空格
     */
    private String stripSpaces(String digit) {
        return digit.replace(" ", "");
    }

    /**
     * 检测是否小数点结尾
     *
     * @param digit
     * @return
     */
    private boolean endsWithPoint(String digit) {
        return digit.endsWith(DECIMAL_POINT);
    }

    /**
     * 检测小数点后的精度
     *
     * @param digit
     * @return
     */
    private boolean hasTooManyDecimals(String digit) {
        // The measured tail includes the point itself, so the limit is maxDecimalPlaces + 1
        // characters: "1.23" gives ".23" (3 chars, passes) and "1.234" gives ".234" (4 chars,
        // throws).
        return digit.contains(DECIMAL_POINT) && digit.substring(digit.indexOf(DECIMAL_POINT), digit.length()).length() > (maxDecimalPlaces + 1);
    }

    /**
     * 检测整数位的数量是否 超标准
     *
     * @param digit
     * @return
     */
    private boolean hasTooManyIntegerDigits(String digit) {
        // Cuts at the first point; without a point the whole string is the integer part.
        final String integer = digit.contains(DECIMAL_POINT) ? digit.substring(0, digit.indexOf(DECIMAL_POINT)) : digit;
        return integer.length() > maxIntegerDigits;
    }

    /**
     * Accepts only ASCII '0' to '9' and '.', with any number of points; "1.2.3" passes here and is
     * then refused by hasTooManyDecimals, whose tail ".2.3" has 4 chars. The char-range test also
     * keeps digitName's index within 0 to 9.
     */
    private boolean isNumeric(String digit) {

        final int digitLength = digit.length();

        for (int i = 0; i < digitLength; i++) {
            char charAt = digit.charAt(i);

            // 除小数点外的字符必须是数字
            if (!String.valueOf(charAt).equals(DECIMAL_POINT) && (charAt < '0' || charAt > '9')) {
                return false;
            }
        }
        return true;
    }

    /**
     * 去掉首尾多余的0
     *
     * @param digit
     * @return
     */
    private String trimZeros(String digit) {

        // Trailing zeros are stripped only when a point exists, so "1200" keeps its zeros while
        // "12.50" becomes "12.5", and "12.00" becomes "12." and then "12".
        if (digit.contains(DECIMAL_POINT)) {
            while (digit.endsWith("0")) {
                digit = digit.substring(0, (digit.length() - 1));
            }
            // 去除过0后 判断是不是以 . 为起始结尾
            if (digit.endsWith(DECIMAL_POINT)) {
                digit = digit.substring(0, (digit.length() - 1));
            }
        }

        //当第一个是0 并且长度大于2 && 第二个字符不是 . 时 截取
        while ("0".equalsIgnoreCase(String.valueOf(digit.charAt(0))) && digit.length() >= 2 && !DECIMAL_POINT.equalsIgnoreCase(String.valueOf(digit.charAt(1)))) {
            // Leading zeros go one at a time while a second character exists and is not the point:
            // "007" becomes "7" and "00.5" becomes "0.5", but "0" and "0.5" stay as they are.
            digit = digit.substring(1, digit.length());
        }

        return digit;
    }

    /**
     * 将字符串转换为词组
     *
     * @param digit
     * @return
     */
    private List<String> toWords(String digit) {

        List<String> result = new ArrayList<>();
        // The fraction words start the result list, and the integer words are inserted in front of
        // them at the end: for "12.5" the result starts as point, five and ends as ten, two,
        // point, five, yuan.
        if (digit.contains(DECIMAL_POINT)) {
            result = decimalWords(digit.substring(digit.indexOf(DECIMAL_POINT), digit.length()));
            digit = digit.substring(0, digit.indexOf(DECIMAL_POINT));
        }

        final int length = digit.length();
        List<String> words = new ArrayList<>();
        List<DigitWeight> digitsWeight = new ArrayList<>();
        //对字符串从右向左跳，这样不用备注字符串的长度
        for (int i = length - 1; i >= 0; i--) {
            // 当前数据下标
            int index = length - i - 1;
            // 获取一个字符
            final char codeAt = digit.charAt(i);
            // 空位补齐
            int rule = index % 4;
            // Whenever a four-digit group starts (index 0 and index 4), a placeholder with empty
            // num and that group's unit is added. Because later entries go to the front, it ends
            // up right after the group's lowest digit: "12" yields one/ten, two/"", ""/"". With at
            // most eight digits, index / 4 is 0 or 1, matching unit's two entries.
            if (rule == 0) {
                digitsWeight.add(0, new DigitWeight("", unit[index / 4]));
            }

            // getNumericValue of '0' to '9' gives 0 to 9, as isNumeric guaranteed.
            digitsWeight.add(0, new DigitWeight(digitName(Character.getNumericValue(codeAt)), places[rule]));
        }
        // 具体数字转换
        for (int i = 0, size = digitsWeight.size(); i < size; i++) {
            // Entries are read from the highest place down. The list always begins with a digit
            // and ends with a placeholder, so get(i + 1) after a zero digit and get(i - 1) for a
            // placeholder stay in bounds.
            DigitWeight digitWeight = digitsWeight.get(i);
            final String num = digitWeight.getNum();
            final String weight = digitWeight.getWeight();
            // 数字部分
            if (isNotEmpty(num)) {
                // 以0或者10开头的
                if (num.equalsIgnoreCase(CHINEASE_DIGIT[0])) {
                    // 下一位
                    String nextNum = digitsWeight.get(i + 1).getNum();
                    // A zero is spoken only when the next entry is not also zero, so runs of zeros
                    // collapse to one word: "105" gives one, hundred, zero, five.
                    if (!CHINEASE_DIGIT[0].equalsIgnoreCase(nextNum)) {
                        words.add(CHINEASE_DIGIT[0]);
                    }
                } else if (num.equalsIgnoreCase(CHINEASE_DIGIT[1]) && weight.equalsIgnoreCase(places[1]) && i == 0) {
                    // 十 / 十...
                    if (isNotEmpty(weight)) {
                        // A one in the tens place at the very start is read as just ten: "12"
                        // gives ten, two, and "150000" gives ten, five, wan.
                        words.add(weight);
                    }
                } else {
                    // Any other digit is followed by its place word, which is empty for the units
                    // place of each group.
                    words.add(num);
                    if (isNotEmpty(weight)) {
                        words.add(weight);
                    }
                }

            }

            // 如果是空 单位补齐
            if (digitWeight.isNumEmpty()) {
                // 上一位
                String preNum = digitsWeight.get(i - 1).getNum();
                // The wan placeholder: after a non-zero digit wan is simply appended. After a zero
                // with another zero next, the zero word is swapped for wan: "100000" goes from
                // ten, zero to ten, wan. After a zero with a non-zero digit next, the zero word
                // becomes wan and a fresh zero follows it.
                if (isNotEmpty(digitWeight.getWeight())) {
                    String nextNum = digitsWeight.get(i + 1).getNum();
                    if (preNum.equalsIgnoreCase(CHINEASE_DIGIT[0])) {
                        // 上一位是0
                        if (!nextNum.equalsIgnoreCase(CHINEASE_DIGIT[0])) {
                            // 下一位不是0
                            words.set(words.size() - 1, digitWeight.getWeight());
                            words.add(CHINEASE_DIGIT[0]);
                        } else {
                            words.remove(words.size() - 1);
                            words.add(digitWeight.getWeight());
                        }
                    } else {
                        words.add(digitWeight.getWeight());
                    }
                } else {
                    // The lowest group's placeholder has no unit and only drops a trailing zero
                    // word, so "100" goes from one, hundred, zero to one, hundred. The size check
                    // keeps the lone word for "0" or "0.5", which read zero (point five) yuan.
                    if (preNum.equalsIgnoreCase(CHINEASE_DIGIT[0]) && words.size() > 1) {
                        words.remove(words.size() - 1);
                    }
                }
            }
        }

        // 添加到开头
        result.addAll(0, words);
        // 添加 元
        result.add(YUAN);
        return result;
    }

    private boolean isNotEmpty(String digit) {
        return digit != null && !"".equalsIgnoreCase(digit);
    }

    /**
     * 小数部分转化为words
     *
     * @param decimal
     * @return
     */
    private List<String> decimalWords(String decimal) {
        // Receives the tail from the point, such as ".05", and returns point followed by one word
        // per digit: point, zero, five. The capacity of 3 fits the point and at most two digits.
        List<String> des = new ArrayList<>(3);
        if (decimal.startsWith(DECIMAL_POINT)) {
            // 添加点
            des.add(DIAN);
        }

        // Removes every point, leaving only the digit characters.
        String dec = decimal.replace(DECIMAL_POINT, "");
        final int length = dec.length();
        for (int i = 0; i < length; i++) {
            final char codeAt = dec.charAt(i);
            des.add(digitName(Character.getNumericValue(codeAt)));
        }

        return des;
    }

    /**
     * 数字对应的英文
     *
     * @param num 数字
     * @return
     */
    private String digitName(int num) {
        // The index is the digit's value 0 to 9, and the returned token is also the raw resource
        // name LocalVoiceManager looks up.
        return CHINEASE_DIGIT[num];
    }

    /**
     * Pairs a digit word with its place word; an empty num marks a group placeholder whose weight
     * is that group's unit (wan or empty).
     */
    class DigitWeight {
        private String num;
        private String weight;

        public DigitWeight(String num, String weight) {
            this.num = num;
            this.weight = weight;
        }

        public String getNum() {
            return num;
        }

        public String getWeight() {
            return weight;
        }

        public boolean isNumEmpty() {
            return num == null || "".equalsIgnoreCase(num.trim());
        }

        @Override
        public String toString() {
            return "ChinaMath{" +
                    "num='" + num + '\'' +
                    ", weight='" + weight + '\'' +
                    '}';
        }
    }

}
