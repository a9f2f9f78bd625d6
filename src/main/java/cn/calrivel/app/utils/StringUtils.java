/*
 * Static string helpers: reading TextView text, checking email, phone and password input, blank
 * checks, URL and file-name slicing, coloured reply-chain markup, and formatting of dates,
 * durations and counts.
 */
package cn.calrivel.app.utils;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Returns the view's text trimmed, or an empty string when the text is null. geteditString
     * returns the same text untrimmed.
     */
    public static String getString(TextView tv) {
        CharSequence text = tv.getText();
        return text == null ? "" : text.toString().trim();
    }

    public static String geteditString(TextView tv) {
        CharSequence text = tv.getText();
        return text == null ? "" : text.toString();
    }

    public static boolean isEmail(CharSequence s) {
        // Blank input is rejected before the pattern runs. The pattern is matched against the
        // trimmed text and needs a final suffix of at least two letters.
        if (isEmpty(s))
            return false;
        else
            return s.toString().trim().matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
    }

    /**
     * 验证输入的11位手机号是否有效
     */
    public static boolean isMobile(CharSequence s) {
        return Pattern.compile("^1[0-9]{10}$").matcher(s).matches();
    }

    /**
     * 验证输入密码条件(字符与数据同时出现)
     */
    public static boolean isPwd(CharSequence s) {
        // Matches 6 to 12 ASCII letters and digits with at least one of each, after trimming, so
        // abc123 passes and abcdef fails.
        return Pattern.compile("(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,12}$").matcher(s.toString().trim()).matches();
    }

    public static boolean isEmpty(CharSequence s) {
        // The equals check only catches an empty String. Other empty CharSequences reach the loop,
        // which also returns true for them.
        if (s == null || "".equals(s))
            return true;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case ' ':
                case '\t':
                case '\r':
                case '\n':
                    continue;
                default:
                    return false;
            }
        }
        return true;
    }

    public static String getMimeType(String url) {
        // Returns the extension with its dot, so a/b.mp4 gives .mp4. With no dot, lastIndexOf
        // gives -1 and substring throws.
        String type = url.substring(url.lastIndexOf("."));
        return type;
    }

    public static String getFileNameFromUrl(String url) {
        int index = url.lastIndexOf("/");

        String fileName = url.substring(index + 1, url.length());
        return fileName;
    }

    public static String substringAfterLast(String str, char ch, String empt) {
        int index = str.lastIndexOf(ch);
        if (index == -1) {
            return empt;
        } else {
            return str.substring(index + 1, str.length());
        }
    }

    public static Spanned getContent(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        // For A:hi//@B:yo the parts become A:</font>hi and B:</font>yo, and each is followed by an
        // opening red font tag and //@. As a result each //@ marker and the name up to its colon
        // render red.
        String[] split = str.split("//@");
        for (String item : split) {
            if (item.contains(":")) {
                StringBuilder stringBuilder1 = new StringBuilder(item);
                int i = stringBuilder1.indexOf(":") + 1;
                stringBuilder.append(stringBuilder1.insert(i, "</font>"));
            } else {
                stringBuilder.append(item);
            }

            stringBuilder.append("<font color='#F1585B'>");
            stringBuilder.append("//@");
        }
        // Removes the font tag and //@ appended after the last part.
        stringBuilder.replace(stringBuilder.lastIndexOf("<"), stringBuilder.length(), "");


        return Html.fromHtml(stringBuilder.toString());
    }

    public static String stampToDate(long time, String pattern) {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = new Date(time);
        return fmt.format(date);
    }

    public static String formatTime(int second) {
        String hh;
        String mm;
        String ss;
        // Splits seconds into hours, minutes and seconds, so 3725 gives 01:02:05. Hours are not
        // wrapped, so 100 hours or more give three digits.
        int s = second % 60;
        second = second / 60;
        int m = (second % 60);
        second = second / 60;
        int h = second;
        if (h <= 9) {
            hh = "0" + h;
        } else {
            hh = h + "";
        }
        if (m <= 9) {
            mm = "0" + m;
        } else {
            mm = m + "";
        }
        if (s <= 9) {
            ss = "0" + s;
        } else {
            ss = s + "";
        }
        return hh + ":" + mm + ":" + ss;
    }

    /**
     * 播放、评论、点赞数 个数不小于10000时，转成万为单位
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            // ROUND_UP rounds away from zero at one decimal place, so 12345 gives 1.3万 and 10000
            // gives 1.0万.
            Double convert = count / 10000.0;
            BigDecimal bg = BigDecimal.valueOf(convert);
            return bg.setScale(1, BigDecimal.ROUND_UP).toString() + "万";
        }
    }

    public static String formatReportTime(long ms) {
        long ss = 1000;
        String timeFormat = "yyyy-MM-dd";
        long diff = Math.abs(System.currentTimeMillis() - ms) / ss;
        return stampToDate(ms, timeFormat);
    }

    /***
     * 转时间字符串为long
     */
    public static long getTimeFormStr(String str) {
        try {
            // Accepts s, m:s or h:m:s, so 01:02:05 gives 3725. Four or more parts, unparsable
            // numbers or null input give 0, the last two through the catch.
            String[] tmps = str.split(":");
            if (tmps.length == 1) {
                return Long.parseLong(str);
            }
            if (tmps.length == 2) {
                return Long.parseLong(tmps[0]) * 60L + Long.parseLong(tmps[1]);
            }
            if (tmps.length == 3) {
                return Long.parseLong(tmps[0]) * 60L * 60L + Long.parseLong(tmps[1]) * 60L + Long.parseLong(tmps[2]);
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    public static String requireNonNull(Object obj) {
        if (obj == null) {
            return "";
        }
        return obj.toString();
    }
}
