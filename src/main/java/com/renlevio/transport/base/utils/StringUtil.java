/*
 * Static helpers for an Android app that turn values into display text and parse text back.
 * Durations, money and distances become strings; phone, ID and card numbers get masked; numeric
 * strings are parsed with fallbacks the caller supplies; non-Latin-1 characters are escaped to and
 * from backslash-u hex form. No state is shared between methods. setTextClick reads a color
 * through BaseApplication, createFileName reads the user id through SpUtils, and getCountryCode
 * asks the context for the telephony service. Helpers lean on each other: isEmpty guards the
 * joiners and maskers, parseDouble backs parseInt and the distance methods, and getLongFloatString
 * backs formatMoney.
 */
package com.renlevio.transport.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 随机数：取值范围 [min, max]
     *
     * @param min
     * @param max
     * @return
     */
    public static int random(final int min, final int max) {
        // Math.random() lies in [0, 1), so the product floors to 0..(max - min) and the sum stays
        // in [min, max]; e.g. min 1, max 6 gives 1 + (0..5).
        return min + (int) (Math.random() * ((max - min) + 1));
    }


    /**
     * 把秒数转换成时分秒
     */
    public static String formatSeconds(long seconds) {
        // Zero and negative inputs share the empty display.
        if (seconds <= 0) {
            return "00:00";
        }

        if (seconds < 60) {
            // Under a minute the minutes field is a literal 00, e.g. 45 gives "00:45".
            return String.format(Locale.getDefault(), "00:%02d", seconds % 60);
        }

        if (seconds < 3600) {
            // e.g. 125 seconds gives 2 minutes 5 seconds, "02:05".
            return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
        }

        // The hours field is not capped: 3725 gives "01:02:05" and 360000 gives "100:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 金额 格式(去除.00)
     *
     * @param number
     * @return
     */
    public static String formatMoney(double number) {
        int integer = (int) number;
        // Whole values print with no decimals, e.g. 12.0 gives "12". Values beyond int range cast
        // to a clamped int that differs from number, so they take the decimal path.
        if (integer == number) {
            return String.valueOf(integer);
        } else {
            // Rounds half up to two places and drops trailing zeros, e.g. 12.5 gives "12.5".
            return getLongFloatString(number, 2);
        }
    }

    /**
     * 把毫秒数转换成时分秒
     */
    public static String formatTimeLength(long millis) {
        // Integer division truncates, so anything under 1000 ms counts as zero seconds. Unlike
        // formatSeconds, the hours field is always shown.
        long seconds = millis / 1000;
        if (seconds <= 0) {
            return "00:00:00";
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 截取字符串
     *
     * @param src
     * @param len
     * @return
     */
    public static String cutString(String src, int len) {
        // Null and empty input come back unchanged. len must not be negative, since substring
        // would then throw.
        if (!TextUtils.isEmpty(src)) {
            if (src.length() >= len) {
                return src.substring(0, len);
            } else {
                return src;
            }
        }
        return src;
    }

    /**
     * 在text中设置text中的clikStr部分点击
     *
     * @param text         原先的字符串
     * @param spannable
     * @param clickStr     需要设置点击的字符串
     * @param clickListener
     */
    public static void setTextClick(final String text, final SpannableStringBuilder spannable, final String clickStr, final View.OnClickListener clickListener) {
        // index is where the next search starts, so matches never overlap. Spans use offsets in
        // text, so spannable must hold text at the same positions.
        int index = 0;
        while (true) {
            final int start = text.indexOf(clickStr, index);
            if (start < 0) {
                break;
            }
            // Each pass moves the search forward by the match length, so clickStr must be
            // non-empty for the loop to reach its end.
            final int size = clickStr.length();
            index = start + size;
            // The accent color is resolved from the application context on every match.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.common_accent_color)), start, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // The click span forwards to clickListener when one is given; without one the text is
            // still colored but a click does nothing.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Turns off the underline ClickableSpan draws by default, so the link shows
                    // only the accent color.
                    ds.setUnderlineText(false);
                }
            }, start, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * 格式化数据以自符串
     *
     * @param spl
     * @param param
     * @return
     */
    public static String formatStr(String spl, Object... param) {
        // Joins the non-empty items with spl and puts no separator at either end, e.g. (",", "a",
        // null, " ", "b") gives "a,b".
        if (param == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Object key : param) {
            // key.toString() goes through isEmpty(String), so items printing as "null", "(null)"
            // or only whitespace are skipped as well.
            if (key == null || StringUtil.isEmpty(key.toString())) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append(spl).append(key);
            } else {
                sb.append(key);
            }
        }
        return sb.toString();
    }

    /**
     * 格式化数据以自符串
     *
     * @param spl
     * @param param
     * @return
     */
    public static String formatStr(String spl, String... param) {
        // Chosen over the Object version when every argument is a String; it uses the same
        // skipping rule.
        if (param == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String key : param) {
            if (StringUtil.isEmpty(key)) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append(spl).append(key);
            } else {
                sb.append(key);
            }
        }
        return sb.toString();
    }


    public static String formatStr(String spl, List<?> list) {
        if (list == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Object obj : list) {

            // String.valueOf turns a null element into "null", which isEmpty already rejects, so
            // the obj == null test adds nothing new.
            String str = String.valueOf(obj);
            if (StringUtil.isEmpty(str) || obj == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(spl).append(str);
            } else {
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * 格式化声音单位
     *
     * @param sound
     * @return String
     */
    public static String formatSound(long sound) {
        String value;
        // Below 10000 the raw count is shown.
        if (sound < 10000) {
            value = String.valueOf(sound);
        } else {
            // Scales to units of ten thousand, rounded half up to two places, e.g. 15000 gives
            // "1.50万".
            BigDecimal temp = new BigDecimal(sound / 10000.0);
            value = temp.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        }
        return value;
    }

    /**
     * 生成文件名称，并封装成路径
     *
     * @param path - 路径
     * @param name - 原文件名，用于取扩展名
     * @return
     */
    public static String createFileName(String path, String name) {
        // Keeps 12 of the 32 hex digits of a random UUID; the millisecond timestamp is appended as
        // well.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String time = TimeUtil.formatTime(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
        // Builds a relative path such as "yyyy-MM/path/userId_12hex_millis.ext"; the extension
        // comes from name.
        return time + "/" + path + "/" + SpUtils.getUserInfo().getId() + "_" + uuid.substring(0, 12) + "_" + System.currentTimeMillis() + "." + FileHelper.getExtensionName(name);
    }

    public static String hideMobile(String mobile) {
        // Values that are null-like or shorter than 11 characters are returned unmasked.
        if (StringUtil.isEmpty(mobile) || mobile.length() < 11) {
            return mobile;
        }
        char[] chars = mobile.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Masks indexes 3 to 6, four characters, e.g. "13812345678" gives "138****5678".
            if (i > 2 && i < 7) {
                chars[i] = '*';
            }
        }
        return String.valueOf(chars);
    }


    public static String hideIdNo(String idNo) {
        if (StringUtil.isEmpty(idNo) || idNo.length() < 11) {
            return idNo;
        }
        char[] chars = idNo.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Masks indexes 4 to 13, so an 18-character number keeps its first four and last four;
            // a length of 11 to 13 is masked from index 4 to the end.
            if (i > 3 && i < 14) {
                chars[i] = '*';
            }
        }
        return String.valueOf(chars);
    }

    public static String hideBankCardNo(String s) {
        if (StringUtil.isEmpty(s) || s.length() < 11) {
            return s;
        }
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Masks everything but the last four characters.
            if (i < chars.length - 4) {
                chars[i] = '*';
            }
        }
        return String.valueOf(chars);
    }

    public static String parseMoney(double money) {
        // Formatting uses the default locale, so the decimal mark follows the device settings.
        return String.format("%.2f", money);
    }

    /**
     * 获取指定格式的距离
     *
     * @param distance
     * @return
     */
    public static String double2Fromat(double distance) {
        return String.format("%.2fkm", distance);
    }

    /**
     * 获取距离
     *
     * @param sLat 起点纬度
     * @param sLng 起点经度
     * @param eLat 终点纬度
     * @param eLng 终点经度
     * @return
     */
    public static String distance(String sLat, String sLng, double eLat, double eLng) {
        // If a start coordinate fails to parse, the end coordinate is used in its place, so that
        // axis adds nothing; with both failing the result is "0.00km".
        double startLat = parseDouble(sLat, eLat);
        double startLng = parseDouble(sLng, eLng);
        return double2Fromat(calculateLineDistance(startLat, startLng, eLat, eLng));
    }

    /**
     * 获取距离
     *
     * @param startLat 起点纬度
     * @param startLng 起点经度
     * @param endLat   终点纬度
     * @param endLng   终点经度
     * @return
     */
    public static String distance(double startLat, double startLng, double endLat, double endLng) {
        return double2Fromat(calculateLineDistance(startLat, startLng, endLat, endLng));
    }

    /**
     * used to calculate the distance between two coordinates(in kilometer)
     */
    private static double calculateLineDistance(double sLat, double sLng, double eLat, double eLng) {
        // Flat-earth approximation with a 6367 km radius: the longitude difference is scaled by
        // the cosine of the mean latitude to give east-west metres.
        double x = Math.toRadians(sLng - eLng) * 6367000 * Math.cos(Math.toRadians((sLat + eLat) / 2));
        double y = Math.toRadians(sLat - eLat) * 6367000;
        // Pythagoras gives metres, and dividing by 1000 gives km; one degree of latitude comes to
        // about 111.13 km.
        return Math.sqrt(x * x + y * y) / 1000.0;
    }


    /**
     * 中文转成unicode编码
     *
     * @param utfString
     * @return
     */
    public static String native2Ascii(String utfString) {
        char[] utfBytes = utfString.toCharArray();
        StringBuilder unicodeBytes = new StringBuilder();
        // Each char is handled on its own, so a surrogate pair becomes two separate escapes.
        for (int i = 0; i < utfBytes.length; i++) {
            unicodeBytes.append(char2Ascii(utfBytes[i]));
        }
        return unicodeBytes.toString();
    }

    public static String getLongFloatString(String floatStr, int scale) {
        BigDecimal res;
        try {
            // ROUND_DOWN truncates, e.g. "3.14159" with scale 2 gives "3.14". stripTrailingZeros
            // then turns "2.500" into "2.5", and toPlainString keeps "100" from showing as "1E+2".
            res = new BigDecimal(floatStr).setScale(scale, BigDecimal.ROUND_DOWN);
            return res.stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Text that is not a number is returned as it came in.
        return floatStr;
    }

    public static String getLongFloatString(double original, int scale) {
        BigDecimal res;
        try {
            // new BigDecimal(double) uses the exact binary value, so a decimal that looks like a
            // tie may round either way. NaN and infinity throw here, which leads to the fallback.
            res = new BigDecimal(original).setScale(scale, BigDecimal.ROUND_HALF_UP);
            return res.stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return original + "";
    }

    /**
     * 去除数据后面的0
     *
     * @param original -原始数据
     * @param scale    -保留位数
     * @return
     */
    public static String getCutLongFloatString(double original, int scale) {
        BigDecimal res;
        try {
            // Same as getLongFloatString but truncating, e.g. 9.999 with scale 2 gives "9.99".
            res = new BigDecimal(original).setScale(scale, BigDecimal.ROUND_DOWN);
            return res.stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return original + "";
    }

    /**
     * 字符串密码格式是否合法
     *
     * @param strings -a-z , A-Z , 0-9 这几个字符的组合 @ 密码只能是两种组合以上的需要6到20的字符
     */
    public static boolean isStandard(String... strings) {
        // With a String[] argument this calls the varargs isEmpty, so any null, "" or "null" item
        // fails the whole check. With no arguments at all the loop does not run and the result is
        // true.
        if (StringUtil.isEmpty(strings)) {
            return false;
        } else {
            // The lookaheads demand at least one letter and one digit, and the class allows only
            // letters and digits, 6 to 20 in all, e.g. "abc123" passes and "abcdef" fails.
            String pattern = "^(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,20}$";
            for (String src : strings) {
                if (!src.matches(pattern)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 判断字符对象是否为空，或者"",“null”
     *
     * @param params
     * @return
     */
    public static boolean isEmpty(String... params) {
        for (String param : params) {
            // Unlike isEmpty(String), this does not trim and does not reject "(null)". A null
            // array throws.
            if (param == null || "".equals(param) || "null".equals(param.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 格式化成指定位数
     *
     * @param floatStr
     * @param scale
     * @return
     */
    public static String parseFloatString(String floatStr, int scale) {
        try {
            // Unparsable input becomes 0.0, so "abc" with scale 2 gives "0.00".
            double d = parseDouble(floatStr, 0.0);
            // Truncates the exact binary value of the double and keeps trailing zeros, e.g. "5"
            // gives "5.00".
            BigDecimal bigDecimal = new BigDecimal(d).setScale(scale, BigDecimal.ROUND_DOWN);
            return bigDecimal.toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "" + floatStr;
    }


    /**
     * char转成unicode编码
     *
     * @param utfChar
     * @return
     */
    private static String char2Ascii(char utfChar) {
        // Chars up to 0xFF stay as they are, so Latin-1 text passes through unchanged.
        boolean isAscii = utfChar <= 0xFF;
        if (isAscii) {
            return Character.toString(utfChar);
        } else {
            StringBuilder unicodeBytes = new StringBuilder();
            unicodeBytes.append("\\u");

            // The high byte and then the low byte are each written as two lowercase hex digits,
            // padded with a leading zero, giving four digits after the backslash-u prefix.
            int intValue = utfChar >> 8;
            String tmpString = Integer.toHexString(intValue);
            if (tmpString.length() == 1) {
                unicodeBytes.append("0");
            }
            unicodeBytes.append(tmpString);

            intValue = utfChar & (0x00FF);
            tmpString = Integer.toHexString(intValue);
            if (tmpString.length() == 1) {
                unicodeBytes.append("0");
            }
            unicodeBytes.append(tmpString);

            return unicodeBytes.toString();
        }
    }

    /**
     * unicode编码转成中文
     *
     * @param asciiString
     * @return
     */
    public static String ascii2Native(String asciiString) {
        StringBuilder nativeBytes = new StringBuilder();
        // Text between escapes is copied through as it stands. Each escape must have four hex
        // digits after the prefix: substring throws if fewer than six characters remain, and
        // parseInt throws on digits that are not hex.
        int index = asciiString.indexOf("\\u");
        int start = 0;
        while (index != -1) {
            nativeBytes.append(asciiString.substring(start, index));
            // An escape is always six characters long, so scanning resumes right after it.
            start = index + 6;
            String unicodeStr = asciiString.substring(index, start);
            nativeBytes.append(ascii2Char(unicodeStr));
            index = asciiString.indexOf("\\u", start);
        }
        nativeBytes.append(asciiString.substring(start));
        return nativeBytes.toString();
    }

    /**
     * unicode 转成 char
     *
     * @param str
     * @return
     */
    private static char ascii2Char(String str) {
        if (str.length() != 6) {
            throw new IllegalArgumentException("Ascii string of a native character must be 6 character.");
        }
        if (!"\\u".equals(str.substring(0, 2))) {
            throw new IllegalArgumentException("Ascii string of a native character must start with \"\\u\".");
        }

        String tmp = str.substring(2, 4);
        // Rebuilds the char from its high byte (first two hex digits) and low byte (last two), the
        // reverse of char2Ascii.
        int code = Integer.parseInt(tmp, 16) << 8;
        tmp = str.substring(4, 6);
        code += Integer.parseInt(tmp, 16);
        return (char) code;
    }

    /**
     * @param url
     * @return -正方体的缩略图尺寸
     */
    public static String toThumbUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // Acts only on URLs with exactly two underscores whose middle part has exactly one
                // hyphen, e.g. "a_445-334_b.jpg" gives "a_120-334_b.jpg"; any other shape is
                // returned as it is.
                String[] split = url.split("_");
                if (split != null && split.length == 3) {
                    String size = split[1];
                    if (!TextUtils.isEmpty(size)) {
                        String[] split1 = size.split("-");
                        if (split1 != null && split1.length == 2) {
                            String widthStr = split[0];
                            //有长方形的原图是，445-334的形式、用长的尺寸来表示正方形的缩略图的边长
                            String heightStr = "120-" + split1[1];
                            url = widthStr + "_" + heightStr + "_" + split[2];
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return url;
    }

    public static int parseInt(String src, int defau) {
        double result;
        try {
            // Parsing as a double first means "3.9" gives 3, truncated toward zero, and values
            // beyond int range clamp on the cast. Bad input already yields defau from parseDouble.
            result = parseDouble(src, defau);
        } catch (Exception e) {
            return defau;
        }
        return (int) result;
    }

    public static int parseInt(Object src, int defau) {
        try {
            // No decimal path here: "3.9" and a null src (which reads as "null") both give defau.
            return Integer.parseInt(String.valueOf(src));
        } catch (Exception e) {
            return defau;
        }
    }

    public static long parseLong(String src, long defau) {
        try {
            return Long.parseLong(src);
        } catch (Exception e) {
            return defau;
        }
    }

    public static float parseFloat(String src, float defau) {
        try {
            return Float.parseFloat(src);
        } catch (Exception e) {
            return defau;
        }
    }

    public static double parseDouble(String src, double defau) {
        try {
            // Null and malformed text both throw inside the try and give defau.
            return Double.parseDouble(src);
        } catch (Exception e) {
            return defau;
        }
    }

    /**
     * 小数转成百分比
     *
     * @param data
     * @return
     */
    public static String dotToPercent(String data) {
        String result = "0%";
        try {
            // The fraction is scaled by 100 and shown as a float, e.g. "0.5" gives "50.0%"; text
            // that cannot be parsed keeps "0%".
            float value = Float.parseFloat(data);
            result = (value * 100) + "%";
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isPhoneNumber(final String number) {
        // Looks only at the length and the leading 1; the other characters are not examined.
        return number != null && number.length() == 11 && number.startsWith("1");
    }


    /**
     * 判断是否为空
     *
     * @param s
     * @return boolean
     */
    public static boolean isEmpty(String s) {
        // TextUtils.isEmpty runs first, so trim is never reached with a null.
        return TextUtils.isEmpty(s)
                || "NULL".equalsIgnoreCase(s)
                || "(null)".equalsIgnoreCase(s)
                || (s.trim().length() == 0);
    }

    /**
     * 去除空白字符和"-"
     *
     * @param str
     * @return String
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Removes every whitespace run and every hyphen, e.g. "138 1234-5678" gives
            // "13812345678"; null gives "".
            final String regEx = "\\s*|\t|\r|\n|-";
            Pattern p;
            Matcher m;
            p = Pattern.compile(regEx);
            m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static <T> boolean isListValidate(List<T> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 去掉横线的UUID
     *
     * @return 随机字符串
     */
    public static String uuid() {
        // Yields 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * InputStream类转byte[]
     *
     * @param is
     * @return
     * @throws IOException
     */
    public static byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        // Reads one byte at a time until end of stream. is is not closed here, so the caller still
        // owns it.
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    /**
     * InputStream类转字符串
     *
     * @param input
     * @return
     */
    public String inputStream2String(InputStream input) {
        // An instance method, so it needs a StringUtil object. The bytes are decoded with the
        // platform default charset.
        StringBuffer buffer = new StringBuffer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bt = new byte[4096];
        int len = 0;
        try {
            while ((len = input.read(bt)) != -1) {
                out.write(bt, 0, len);
            }
        } catch (IOException e) {
            // After a read failure the bytes read so far are still returned.
            e.printStackTrace();
        }
        buffer.append(out.toString());
        return buffer.toString();
    }

    /**
     * 处理 文件地址 中的"\"
     *
     * @param str 处理之前的文件地址
     * @return 处理之后的文件地址
     */
    public static String repString(String str) {
        // The Java literal is two backslash characters, so each doubled backslash becomes one,
        // e.g. a\\b becomes a\b.
        return str.replace("\\\\", "\\");
    }

    /**
     * 防止出现打印"NULL"的错误
     *
     * @param text
     * @return
     */
    public static String getText(String text) {
        if (null == text) {
            return "";
        }
        // Blank text and "null" in any case, after trimming, give ""; other text is returned
        // untrimmed.
        if (!("NULL".equalsIgnoreCase(text.trim())) && (!("".equals(text.trim())))) {
            return text;
        } else {
            return "";
        }
    }

    /**
     * 格式化电话
     * 去除 空格-+
     *
     * @param number
     * @return
     */
    public static String formatNumber(String number) {
        if (isEmpty(number)) {
            return "";
        }
        // Only hyphens, plus signs and spaces are removed; other characters remain.
        number = number.replace("-", "");
        number = number.replace("+", "");
        number = number.replace(" ", "");
        return number;
    }

    /**
     * 去除 -
     * 自动判断是否包含国家码
     *
     * @param number
     * @param context
     * @return
     */
    public static String formatNumber(String number, Context context) {
        String code = getCountryCode(context);
        if (!isEmpty(number)) {
            number = number.replace("-", "");

            // The order matters: the "00" international prefix must be tested before the single
            // leading "0" of a trunk number.
            if (number.startsWith("00")) {
                return "+" + number.substring(2);
            }
            if (number.startsWith("0")) {
                // With code "86", "013812345678" gives "+8613812345678".
                return "+" + code + number.substring(1);
            }
            if (number.startsWith("+")) {
                return number;
            }
            // A number that already starts with the country code only gets a plus sign, e.g.
            // "8613812345678" gives "+8613812345678". Spaces are kept in every case.
            if (number.startsWith(code)) {
                return "+" + number;
            }
            return "+" + code + number;
        }
        return "";
    }

    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Whatever the SIM reports, the code returned is the fixed "86".
        tm.getSimCountryIso();
        return "86";
    }

    /**
     * 格式化float ,保留两位小数
     *
     * @param num
     * @return
     */
    public static String floatFrom(float num) {
        // Uses the default locale, like parseMoney, e.g. 3.14159f gives "3.14".
        return String.format("%.2f", num);

    }

    /**
     * 格式化double ,保留两位小数
     *
     * @param num
     * @return
     */
    public static String doubleFrom(double num) {
        return String.format("%.2f", num);
    }

}
