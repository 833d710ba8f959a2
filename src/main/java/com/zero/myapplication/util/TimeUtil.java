/*
 * Converts between timestamps, date strings and display strings, and formats durations, using
 * SimpleDateFormat, Calendar and, on newer Android levels, java.time. Every method is static and
 * stateless, and the pattern constants are shared inputs to the formatting helpers. Most timestamp
 * arguments and results are whole seconds since the epoch, scaled by 1000 where a Date is built or
 * read, while timeParse, getFormatMS and getFormatMSCN take milliseconds. Several methods build on
 * one another: getYMD on getDateToString, getCurDate on getCurTimeLong, getTimeString on
 * getCurDate, and the pre-O branch of getTimeDifferenceByDuration on getStringToDate and
 * getCurTimeLong. Parse failures are mostly caught and turned into a fallback value rather than
 * thrown.
 */
package com.zero.myapplication.util;

import android.os.Build;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Date;

/*date相关*/
public class TimeUtil {


    /**
     * 比较时间
     * t1 <= t2 return false;
     * @param t1
     * @param t2
     * @return
     */
    public static boolean compTime(String t1, String t2) {
        // Strips every colon and compares the remaining digits as integers, so "10:30" becomes
        // 1030 and "9:45" becomes 945, giving true. Equal values give false. A string without a
        // colon on either side gives false, while non-numeric text left after stripping lands in
        // the catch and gives true.
        try {
            if ((t1.indexOf(":") >= 0) && (t2.indexOf(":") >= 0)) {
                int h1 = Integer.valueOf(t1.replace(":", ""));
                int h2 = Integer.valueOf(t2.replace(":", ""));
                if(h1 - h2<=0)
                    return false;
                return true;
            } else {
                System.out.println("格式不正确");
                return false;
            }
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Pattern constants for the SimpleDateFormat-based helpers; hh is the 1–12 clock hour, whereas
     * getTimeString and StringToDate use HH in their own literal patterns.
     */
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd hh:mm:ss";
    public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd hh:mm";
    public static final String  HH_MM_SS = "hh:mm:ss";
    public static final String  HH_MM = "hh:mm";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YYYYIMMIDD = "yyyy/MM/dd";

    /**
     * Takes seconds and formats them as yyyy-MM-dd, then splits on the dashes and rejoins the
     * three parts with 年, 月 and 日 after year, month and day.
     */
    public static String getYMD(long time) {
        String str = getDateToString(time, YYYY_MM_DD);
        String[] items = str.split("-");
        str = items[0]+"年"+items[1]+"月"+items[2]+"日";
        return str;
    }



    /**
     * 比较日期
     * t1 <= t2 return false;
     * @param t1
     * @param t2
     * @return
     */
    public static boolean compYYYY_MM_DD(String t1, String t2) {
        // Both strings need at least three dash-separated parts; the dashes are then removed and
        // the concatenated digits compared as one integer, which matches calendar order when month
        // and day are zero-padded. Too few parts gives false, and a non-numeric remainder gives
        // true.
        try {
            if ((t1.split("-").length  >= 3) && (t2.split("-").length >= 3)) {
                int h1 = Integer.valueOf(t1.replace("-", ""));
                int h2 = Integer.valueOf(t2.replace("-", ""));
                if(h1 - h2<=0)
                    return false;
                return true;
            } else {
                System.out.println("格式不正确");
                return false;
            }
        } catch (NumberFormatException e) {
            return true;
        }
    }
    /**获取当前系统时间(毫秒）  13位
     * @return
     */
    public static long getCurTimeLongAll() {
        long time = System.currentTimeMillis();
        return time;
    }

    /**获取当前系统时间(秒）
     * @return
     */
    public static long getCurTimeLong() {
        // Integer division drops the millisecond part.
        long time = System.currentTimeMillis() / (long) 1000;
        return time;
    }


    public static String getCurDate(String format) {
        long time =  getCurTimeLong();
        // Multiplying the truncated seconds back by 1000 means the formatted time never carries
        // milliseconds.
        Date date = new Date(time*1000);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String  string = formatter.format(date);
        return string;
    }



    /**
     * 时间戳(秒)转换成字符窜
     * @param milSecond
     * @param pattern
     * @return
     */
    public static String getDateToString(long milSecond, String pattern) {
        // The argument is treated as seconds and scaled by 1000 before the Date is built.
        Date date = new Date(milSecond*1000);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 时间戳(秒)转换成字符窜，去掉开头的0
     * @param milSecond
     * @param pattern
     * @return
     */
    public static String getDateToString(String milSecond, String pattern) {
        // Input that StringUtils.isEmpty accepts returns an empty string; other text goes through
        // Long.parseLong, so non-numeric input throws NumberFormatException to the caller.
        if(StringUtils.isEmpty(milSecond))
            return "";
        Long cMilSecond = Long.parseLong(milSecond);
        Date date = new Date(cMilSecond*1000);
        Calendar mCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String tmp = format.format(date);
        // Only a single leading zero is removed, so an "HH:mm" result of "09:30" becomes "9:30"
        // and "00:30" becomes "0:30".
        if (tmp.startsWith("0")) {
            tmp = tmp.substring(1, tmp.length());
        }
        return tmp;
    }


    /**
     * 传入之前的时间，按到现在相差的时间返回显示文字。
     * 一年以上返回原时间，一天以上返回“月-日”，一小时以上返回时分，否则返回“-刚刚-”。
     * @param t
     * @return
     */
    public static String getTimeString(String t) {
        try {
            // A T separator is turned into a space. Both sides are parsed at minute precision, and
            // parse(String) reads only the leading part, so trailing seconds are ignored in the
            // arithmetic but kept in the returned text.
            String starting = t.replace("T"," ");
            // The current time is formatted and reparsed so both instants are truncated to the
            // minute in the same way.
            String ending = getCurDate("yyyy-MM-dd HH:mm");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date startingDate = format.parse(starting);
            Date endingDate = format.parse(ending);
            // The millisecond difference is divided as a long before widening, so tl holds whole
            // seconds; hours is the fraction left after whole days, and minutes is derived from
            // that same remainder.
            double tl = (endingDate.getTime() - startingDate.getTime()) / 1000L;
            double days = tl / 86400.0;
            double hours = tl % 86400.0 / 3600.0;
            double minutes = hours * 60.0;

            // Trace: a gap of 1500 s gives days about 0.017, hours about 0.417 and minutes 25, so
            // the result is "25分钟前". Gaps over one and up to 365 days return the month and day
            // fields. A gap of exactly 86400 s has days 1.0 and hours 0, so it falls through to
            // the minute checks. A future start gives negative values and returns "-刚刚-".
            if(days > 365){
                return starting;
            } else if (days > 1) {
                String[] date = starting.split(" ");
                String[] date1 = date[0].split("-");
                String str = date1[1]+"-"+date1[2];//06-12
                return str;
            } else if (hours>=1) {
                return starting.split(" ")[1];
            } else if (minutes < 10) {
                return "-刚刚-";
            }else if (minutes < 60){
                return Math.round(minutes)+"分钟前";
            }

        } catch (Exception e) {

        }
        // Reached only through the catch, because hours below 1 always means minutes below 60.
        return "";
    }

    /**
     * 将字符串转为日期，再转为时间戳(秒)
     *
     * @param dateString
     * @param pattern
     * @return
     */
    public static long getStringToDate(String dateString,String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        // If parsing fails, the stack trace is printed and this Date, holding the current time, is
        // converted instead.
        Date time=new Date();
        try {
            time = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time.getTime()/1000;
    }


    /**
     * 未实现，始终返回0
     * @param dateString
     * @param pattern
     * @return
     */
    public static int getYear(String dateString,String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        return 0;
    }

    /**
     * 计算时间差（毫秒）：twoDate - oneDate
     *
     * @param oneDate
     * @param twoDate
     * @return
     */
    public static long dateDiff(Date oneDate, Date twoDate) {

        long diff = twoDate.getTime() - oneDate.getTime();
        return diff;
    }


    /**
     * 获取当天的结束时间
     *
     * @return
     */
    public static Date getDayEnd() {
        // Keeps today's date in the default time zone and moves the clock to 23:59:59; the
        // millisecond field keeps its current value.
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        Date time = todayEnd.getTime();

        return time;
    }

    public static Date StringToDate(String strDate) throws ParseException {
        // Uses a 24-hour pattern with seconds and lets ParseException reach the caller instead of
        // catching it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(strDate);
    }

    /**
     * 获取当前的 年 月 日 时 分 等
     *
     */

    public static int getYear() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    public static int getMonth() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, so 1 is added to give 1–12.
        int month = calendar.get(Calendar.MONTH) + 1;
        return month;
    }

    public static int getDay() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    public static int getHour() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    public static int getMinute() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        return minute;
    }

    /**
     * 获取两个时间间隔 天时分
     * @param string1
     * @param string2
     */

    public static long[] getDistanceTimes(String string1, String string2,String parrern) {
        DateFormat format_new = new SimpleDateFormat(parrern);
        Date date1;
        Date date2;
        long day_ = 0;
        long hour_ = 0;
        long min_ = 0;
        try {
            date1 = format_new.parse(string1);
            date2 = format_new.parse(string2);
            long diff = 0;
            // The order of the two strings does not matter: the absolute difference is split into
            // whole days, the hours left after those days and the minutes left after both, and
            // seconds are dropped. Trace: 90061000 ms gives day 1, hour 25 − 24 = 1 and minute
            // 1501 − 1440 − 60 = 1. A parse failure returns {0, 0, 0}.
            if(date1.getTime() < date2.getTime()){
                diff = date2.getTime() - date1.getTime();
            }else{
                diff = date1.getTime() - date2.getTime();
            }
            day_ = diff / (24 * 60 * 60 * 1000);
            hour_ =  (diff / (60 * 60 * 1000) - day_ * 24);
             min_ =  ((diff / (60 * 1000)) - day_ * 24 * 60 - hour_ * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new long[]{day_,hour_,min_};
    }

    public static boolean getCompareTimes(String string1, String string2,String parrern) {
        DateFormat format_new = new SimpleDateFormat(parrern);
        Date date1;
        Date date2;
        try {
            date1 = format_new.parse(string1);
            date2 = format_new.parse(string2);
            long time1 = date1.getTime();
            long time2 = date2.getTime();
            // True only when the first string is strictly later; equal instants and parse failures
            // both give false.
            if (time1 > time2) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获取两个日期之间的天数（含首尾），after 早于 before 时返回0
     *
     * @param before
     * @param after
     * @return
     */
    public static int getCompareDay(String before, String after,String parrern) {
        DateFormat format_new = new SimpleDateFormat(parrern);
        Date date1;
        Date date2;
        int dayTemp = 0;
        try {
            date1 = format_new.parse(before);
            date2 = format_new.parse(after);
            long time1 = date1.getTime();
            long time2 = date2.getTime();

            long diff = time2 - time1;
            // Whole days are truncated toward zero, then one is added for an inclusive count, so
            // equal dates give 1 and a 36-hour gap gives 2. A negative difference of less than a
            // day also truncates to 0 and so gives 1.
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            dayTemp = days;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        if (dayTemp < 0) {
            return 0;
        } else {
            return dayTemp+1;
        }
    }

    /**
     * 转换日期  2017年7月2日 转成2017-7-2
     * @param time
     * @return
     */
    public static String getChineseDay(String time){
        time = time.replace("年","-");
        time = time.replace("月","-");
        time = time.replace("日","");
        return time;
    }

    /**
     * 将秒数转换为 00:00:00 格式的字符串
     * @param seconds
     * @return
     */
    public static String secToTime(int seconds) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (seconds <= 0) {
            return "00:00:00";
        } else {
            // Under an hour, the hour field is fixed at 00. Trace: 3725 s gives minute 62, so hour
            // 1, minute 2 and second 5, giving "01:02:05". From 100 hours (360000 s) upward, the
            // result is capped at "99:59:59".
            minute = seconds / 60;
            if (minute < 60) {
                second = seconds % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = seconds - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i){
        String retStr = null;
        // Pads 0–9 to two digits; negative and larger values are returned unpadded.
        if(i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }


    public static String timeParse(long duration) {

        String time = "" ;

        long minute = duration / 60000 ;

        long seconds = duration % 60000 ;

        // Takes milliseconds and rounds the remainder to the nearest second. A remainder of 59600
        // ms rounds to 60, which carries into the minutes, so 59600 gives "01:00". Minutes are not
        // wrapped into hours and may exceed two digits.
        long second = Math.round((float)seconds/1000) ;
        if( second == 60 ){ minute++ ; second = 0 ; }

        if( minute < 10 ){
            time += "0" ;
        }
        time += minute+":" ;

        if( second < 10 ){
            time += "0" ;
        }
        time += second ;

        return time ;

    }
    /**
     * 根据传递过来秒转换成 00：00：00 的格式
     *
     * @param time 时间
     * @return
     */
    public static String getFormatHMS(long time) {
        // Takes seconds, and hours are not capped: 3725 gives "01:02:05" and 360000 gives
        // "100:00:00".
        StringBuffer sb = new StringBuffer();
        //小时
        long hour = time / 3600;
        sb = sb.append(hour < 10 ? "0" + hour + ":" : hour + "" + ":");
        //分钟
        long minute = (time % 3600) / 60;
        sb = sb.append(minute < 10 ? "0" + minute + ":" : minute + "" + ":");
        //秒
        long second = (time % 3600) % 60;
        sb = sb.append(second < 10 ? "0" + second : second + "");
        return sb.toString();
    }

    /**
     * 根据传递过来毫秒数转换格式  00:00
     *
     * @param time 时间
     * @return
     */
    public static String getFormatMS(long time) {

        String _time = "" ;

        long minute = time / 60000 ;

        long seconds = time % 60000 ;

        // Uses the same rounding and carry as timeParse.
        long second = Math.round((float)seconds/1000) ;
        if( second == 60 ){ minute++ ; second = 0 ; }

        if( minute < 10 ){
            _time += "0" ;
        }
        _time += minute+":" ;

        if( second < 10 ){
            _time += "0" ;
        }
        _time += second ;

        return _time ;
    }
    public static String getFormatMSCN(long time) {

        String _time = "" ;

        long minute = time / 60000 ;

        long seconds = time % 60000 ;

        // Uses the same rounding and carry as getFormatMS, with 分 and 秒 in place of the colon.
        long second = Math.round((float)seconds/1000) ;
        if( second == 60 ){ minute++ ; second = 0 ; }

        if( minute < 10 ){
            _time += "0" ;
        }
        _time += minute+"分" ;

        if( second < 10 ){
            _time += "0" ;
        }
        _time += second ;
        _time += "秒" ;
        return _time ;
    }

    public static long getTimeDifferenceByDuration(String time) {
        //2017-01-01-00-00-00
        String time_= time;

        // Expects six dash-separated numeric fields, from year through second; fewer fields or
        // non-numeric text throws before either branch runs. The result is the signed number of
        // seconds from now until that local time, negative once it has passed.
        String[] str = time_.split("-");
        int year = Integer.parseInt(str[0]);
        int month = Integer.parseInt(str[1]);
        int day = Integer.parseInt(str[2]);
        int hour = Integer.parseInt(str[3]);
        int minute = Integer.parseInt(str[4]);
        int second = Integer.parseInt(str[5]);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, the gap is computed with java.time in the device's default
            // zone; Duration.getSeconds rounds toward negative infinity for negative gaps.
            LocalDate localDate1 = LocalDate.of(year, month, day);
            LocalTime localTime1 = LocalTime.of(hour, minute, second);
            LocalDateTime localDateTime1 = LocalDateTime.of(localDate1, localTime1);

            LocalDateTime now = LocalDateTime.now();
            Duration duration = Duration.between(now, localDateTime1);
            long seconds = duration.getSeconds();
            return seconds;
        }else{
            // The older path parses the date and time fields from the same string.
            long seconds = getStringToDate(time_, "yyyy-MM-dd-HH-mm-ss");
            // Both values are whole seconds, so the sign convention matches the API 26 branch.
            long augment = seconds - getCurTimeLong();
            return augment;
        }
    }


    public  static  String getHHMM(long endlong) {
        // Takes seconds and builds HH:mm:ss by hand with two-digit padding; hours are not capped.
        int hour = (int) (endlong/60/60);
        int minute = (int) ((endlong%3600)/60);
        int second = (int) ((endlong%3600)%60);
        String format = getFormatHMS(endlong);
        String timestr = "";
        if(hour >9){
            timestr = hour + ":";
        }else {
            timestr = "0"+hour + ":";
        }
        if(minute >9){
            timestr += minute + ":";
        }else {
            timestr += "0"+minute + ":";
        }
        if(second >9){
            timestr += second;
        }else {
            timestr += "0"+second;
        }
        return timestr;
    }

    public static String getMMDD(String date) {
        if(StringUtils.isEmpty(date)){
            return "";
        }
        String[] temp1 = date.split("-");
        // Joins the second and third dash-separated parts with a dot, such as month and day of a
        // yyyy-MM-dd string; fewer than three parts throws.
        return temp1[1]+"."+temp1[2];
    }


}
