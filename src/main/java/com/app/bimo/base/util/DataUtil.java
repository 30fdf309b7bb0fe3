/*
 * Static helpers for display and checks. They convert numbers to Chinese digits, read a file into
 * bytes, test for blank strings, trim trailing decimal zeros, and format seconds as "HH : MM :
 * SS". They also build month and count labels, compute MD5 hex strings, validate 11-digit phone
 * numbers and build chapter range labels. Each method stands alone and keeps no state apart from
 * the two lookup tables.
 */
package com.app.bimo.base.util;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataUtil {

    private static String[] number_zh = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static String[] unit_zh = new String[]{"", "十", "百", "千", "万", "亿"};

    /*数字逐位转换为中文数字*/
    public static String shuzizhuanzhongwen(Long num) {
        // Digits are taken from least to most significant and pushed onto a stack, and popping
        // restores the order. For example, 305 gives "三零五". No place units are added.
        StringBuffer sb = new StringBuffer();
        String str = num.toString();
        Stack<String> stack = new Stack<>();
        for (int i = 0; i < str.length(); i++) {
            stack.push(number_zh[(int) (num % 10)]);
            num = num / 10;
        }
        while (!stack.isEmpty()) {
            sb.append(stack.pop());
        }
        return sb.toString();
    }

    private static String getUnitZH(Long num) {
        if (num >= 5 && num < 8) {
            return getUnitZH(num - 4);
        }
        if (num > 8) {
            return getUnitZH(num - 8);
        }
        if (num.longValue() == 8) {
            return unit_zh[5];
        }
        if (num > 17) {
            return null;
        }
        return unit_zh[num.intValue()];
    }

    public static byte[] getImageFromLocalByUrl(File file) {
        try {
            // The whole file is read into memory. Any failure is printed and gives null, so
            // callers must check for null.
            return readInputStream(new FileInputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static byte[] readInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 10];
        int len = 0;
        // The stream is read in 10 KB chunks until read returns -1, then closed.
        while ((len = inputStream.read(buffer)) != -1) {
            outstream.write(buffer, 0, len);
        }
        inputStream.close();
        return outstream.toByteArray();
    }

    /**
     * 字符串是否为空
     *
     * @param str
     * @return 空返回true，非空返回false
     */
    public static boolean isEmpty(String str) {
        // The result depends on what PatternUtil.replaceBlank strips: a string made only of
        // removed characters counts as empty.
        str = PatternUtil.replaceBlank(str);
        return str.length() == 0 ? true : false;
    }


    /*除去多余的零和点*/
    public static String subZeroAndDot(String s) {
        // Trimming happens only when a '.' appears after the first character. "12.500" becomes
        // "12.5" and "3.00" becomes "3". "100" has no dot and ".50" starts with one, so both are
        // left unchanged.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.删除
        }
        return s;
    }

    /*获取格式化的时间*/
    public static String getTime(long time) {
        // The input is in seconds. For example, 3725 gives 62 minutes, which formats as "01  :  02
        // :  05". From a day upward the hours keep counting, so 90000 gives "25  :  00  :  00".
        if (time < 60) {//秒
            return "00  :  00  :  " + NumFormat(time);
        } else if (time < 60 * 60) {//分
            return "00  :  " + NumFormat(time / 60) + "  :  " + NumFormat(time % 60);
        } else if (time < 60 * 60 * 24) {//时
            long minutes = time / 60;
            return NumFormat(minutes / 60) + "  :  " + NumFormat(minutes % 60) + "  :  " + NumFormat(time % 60);
        } else if (time >= 60 * 60 * 24) {//天
            long minutes = time / 60;
            return NumFormat(minutes / 60) + "  :  " + NumFormat(minutes % 60) + "  :  " + NumFormat(time % 60);
        }
        return "00  :  00  :  00";
    }

    public static String NumFormat(long num) {
        // Single-character values are padded: 7 becomes "07", while 12 and 123 stay as they are.
        if (String.valueOf(num).length() < 2) {//秒
            return "0" + num;
        }
        return String.valueOf(num);
    }


    public static String getMonth(long timeStamp) {
        // The timestamp is in seconds, matching currentTimeMillis / 1000. Only the "M月" text is
        // compared, so the year plays no part.
        String date = TimeUnit.TimeStamp2Date(timeStamp + "", "M月");
        String today = TimeUnit.TimeStamp2Date(System.currentTimeMillis() / 1000 + "", "M月");
        if (date.equals(today)) {
            return "本月";
        } else return date;
    }

    public static String getDaysignnum(int signnum) {
        if (signnum > 10000) {
            // The division is done in int arithmetic before ceil, and the double is concatenated.
            // For example, 25000 gives "2.0万人", while 10000 or less gives the plain count.
            return (Math.ceil(signnum / 10000) + "万人");
        } else {
            return (signnum + "人");
        }
    }

    /**
     * 计算MD5函数
     */
    public static String StringToMd5(String str) {
        // The string is hashed as UTF-8 and each byte is written as two lowercase hex digits (0x0a
        // gives "0a"), giving 32 characters. Errors give an empty string.
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes("utf-8"));
            byte[] bt = md.digest();

            StringBuffer sbf = new StringBuffer();
            for (int i = 0; i < bt.length; i++) {
                if (Integer.toHexString(0xff & bt[i]).length() == 1) {
                    sbf.append(0).append(Integer.toHexString(0xff & bt[i]));
                } else {
                    sbf.append(Integer.toHexString(0xff & bt[i]));
                }
            }

            return sbf.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 功    能：检查手机号码是否合格
     * 参    数：phoneNumber 电话号码
     * 返 回 值：boolean , true 合格   false 不合格
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // The input must be exactly 11 ISO digits and then match the prefix pattern. The pattern
        // accepts only numbers beginning with 13, 14, 15, 17 or 18, followed by the listed third
        // digits.
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        if (phoneNumber.length() != 11) {//是否为11位的数字
            return false;
        }
        for (int i = 0; i < 11; i++) {
            char c = phoneNumber.charAt(i);
            boolean isDigit = PhoneNumberUtils.isISODigit(c);
            if (!isDigit) {
                return false;
            }
        }
        Pattern p = Pattern.compile("^((13[^4,\\D])|(134[^9,\\D])|(14[5,7])|(15[^4,\\D])|(17[3,6-8])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(phoneNumber);

        boolean matches = m.matches();

        if (matches == false) {
            return false;
        }
        return true;
    }

    /**
     * 组装 章节
     */
    public static String groupChapter(int chapterBegin, int chapterEnd) {
        String chapter;
        // A range is shown only when the end is after the start. For example, 3 and 5 give
        // "第3章~第5章", while an equal or smaller end gives "第3章".
        if ((chapterEnd - chapterBegin) > 0) {
            chapter = "第" + chapterBegin + "章~" + "第" + chapterEnd + "章";
        } else {
            chapter = "第" + chapterBegin + "章";
        }

        return chapter;
    }
    @NonNull
    public static String md5(String str) {
        // Empty or null input gives "". Bytes come from the platform default charset, so results
        // match StringToMd5 only where that charset is UTF-8.
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(str.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                String s = Integer.toHexString(b & 0xff);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                stringBuilder.append(s);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            return "";
        }
    }
}
