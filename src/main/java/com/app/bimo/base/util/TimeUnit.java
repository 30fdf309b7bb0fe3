/*
 * Date and time helpers that mix two units. isSameDayOfMillis and stringFromat work in
 * milliseconds, while most other methods take or return Unix timestamps in seconds and apply a
 * factor of 1000 where they meet Date or Calendar. Day boundaries come from the device's default
 * time zone, except in isSameDate, which uses a fixed 28800-second shift. Each Calendar and
 * SimpleDateFormat is created per call.
 */
package com.app.bimo.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间处理
 */
public class TimeUnit {

  public static final long MILLIS_IN_DAY = 86400000L;

  /**
   * 是否同一天
   */
  public static boolean isSameDayOfMillis(final long ms1, final long ms2) {
    // Pairs a day or more apart fail at once. Closer pairs still need equal local day indexes,
    // e.g. 23:00 and 01:00 the next local day fail.
    long interval = ms1 - ms2;
    return interval < MILLIS_IN_DAY
        && interval > -1L * MILLIS_IN_DAY
        && toDay(ms1) == toDay(ms2);
  }

  private static long toDay(long ms) {
    // Adds the default zone's offset at that instant so the division splits at local midnight; in
    // UTC+8, 20:00 UTC counts toward the next day.
    return (ms + TimeZone.getDefault().getOffset(ms)) / MILLIS_IN_DAY;
  }

  /**
   * 时区问题, 传入的时间戳是UTC+0的时间戳, 以表示UTC时间为准
   */
  public static final int SECONDS_IN_DAY = 60 * 60 * 24;

  /**
   * 同一天的返回true
   */
  public static boolean isSameDate(long time1, long time2) {
    // 28800 seconds is 8 hours, so days split at 16:00 UTC whatever the device zone; e.g. 57600
    // gives day 1 while 0 gives day 0.
    long day1 = (time1 + 28800) / (SECONDS_IN_DAY);
    long day2 = (time2 + 28800) / (SECONDS_IN_DAY);
    return day1 == day2;
  }

  /**
   * 根据给定的时间戳返回时间
   */
  public static String getTimeByTimeMillis(long updateTime) {
    // Seconds since updateTime; the first positive unit wins, e.g. 7300 gives "2小时前". Any future
    // updateTime yields "0秒前".
    long time = System.currentTimeMillis() / 1000 - updateTime;
    long days = time / SECONDS_IN_DAY;
    long hours = time / (60 * 60);
    long minutes = time / 60;
    return (days > 0) ? days + "天前" :
        (hours > 0) ? hours + "小时前" :
            (minutes > 0) ? minutes + "分钟前" :
                (time < 0) ? "0秒前" : time + "秒前";
  }

  public static boolean isSameYear(long updateTime, long time) {
    String currentYear = TimeStamp2Date(String.valueOf(updateTime), "yyyy");
    String year = TimeStamp2Date(String.valueOf(time), "yyyy");
    return currentYear.equals(year);
  }

  public static boolean isSameMonth(long updateTime, long time) {
    String currentData = TimeStamp2Date(String.valueOf(updateTime), "yyyy-MM");
    String data = TimeStamp2Date(String.valueOf(time), "yyyy-MM");
    return currentData.equals(data);
  }

  /**
   * 时间戳转日期
   */
  public static String TimeStamp2Date(String timestampString, String formats) {
    // Input is seconds as decimal text; non-numeric text throws NumberFormatException, and output
    // uses the default zone and locale.
    Long timestamp = Long.parseLong(timestampString) * 1000;
    return new SimpleDateFormat(formats).format(new Date(timestamp));
  }

  /**
   * 根据日期获取星期几
   *
   * @param year 年
   * @param month 月
   * @param day 日
   */
  public static String CaculateWeekDay(int year, int month, int day) {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, year);
    // Calendar.MONTH is zero-based, so January is 0; the time of day keeps its current value.
    cal.set(Calendar.MONTH, month);
    cal.set(Calendar.DAY_OF_MONTH, day);
    int weekDay = cal.get(Calendar.DAY_OF_WEEK);
    String week = "";
    switch (weekDay) {
      case Calendar.SUNDAY:
        week = "星期天";
        break;
      case Calendar.MONDAY:
        week = "星期一";
        break;
      case Calendar.TUESDAY:
        week = "星期二";
        break;
      case Calendar.WEDNESDAY:
        week = "星期三";
        break;
      case Calendar.THURSDAY:
        week = "星期四";
        break;
      case Calendar.FRIDAY:
        week = "星期五";
        break;
      case Calendar.SATURDAY:
        week = "星期六";
        break;
    }
    return week;
  }

  /**
   * 获取星期
   */
  public static int getWeek(long times) {
    Calendar calendar = Calendar.getInstance();
    // times is in seconds; the result runs from 1 (Sunday) to 7 (Saturday).
    calendar.setTimeInMillis(times * 1000);
    return calendar.get(Calendar.DAY_OF_WEEK);

  }

  /**
   * 两个秒级时间戳相差的天数
   *
   * @param time1 时间戳 1（秒）
   * @param time2 时间戳 2（秒）
   */
  public static int differentDaysByMillisecond(long time1, long time2) {
    // Both values are seconds; the division truncates toward zero, so 1.5 days gives 1 and -1.5
    // gives -1.
    return (int) ((time1 - time2) / (SECONDS_IN_DAY));
  }

  /**
   * 按格式把日期字符串解析为毫秒时间戳，失败返回-1
   */
  public static long stringFromat(final String format, final String dateTime) {
    if (dateTime == null) {
      return -1;
    }
    try {
      SimpleDateFormat formats = new SimpleDateFormat(format);
      Date date = formats.parse(dateTime);
      return date.getTime();
    } catch (Exception e) {
    }
    return -1;
  }

  /**
   * 获取一周的起始时间
   */
  public static String getWeekStartTime() {
    Calendar cal = Calendar.getInstance();
    // 设置周一为一周开始
    cal.setFirstDayOfWeek(Calendar.MONDAY);
    // Resolved within a Monday-first week, so on a Sunday this goes back six days to the preceding
    // Monday.
    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTimeInMillis() / 1000 + "";
  }

  /**
   * 获取一周的结束时间
   */
  public static String getWeekEndTime() {
    SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    //把当前日期设为本周的周六
    Calendar cl = Calendar.getInstance();
    // Uses the default locale's week, without the Monday-first setting that getWeekStartTime
    // applies.
    cl.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
    String date = sd.format(cl.getTime());
    // Result is a yyyyMMdd date followed by 23:59:59.999 as digits, not an epoch timestamp.
    return date + "235959999";
  }

  /**
   * 获得当天零点时间
   */
  public static int getTimesmorning() {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return (int) (cal.getTimeInMillis() / 1000);
  }
}
