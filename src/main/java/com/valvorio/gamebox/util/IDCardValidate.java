package com.valvorio.gamebox.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Checks an 18-digit Chinese resident ID number: its format, the birth date in it and its check
 * digit.
 */
public class IDCardValidate {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * Returns "" when the number is valid, else the reason it is not.
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        String id = idCard == null ? "" : idCard.trim().toUpperCase(Locale.ROOT);
        if (id.length() != 18) {
            return "身份证号码长度应该为18位。";
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return "身份证号码除最后一位外，都应为数字，最后一位可以是数字或X。";
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12) {
            return "身份证月份无效";
        }
        if (day < 1 || day > new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return "身份证日期无效";
        }
        Date birth = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(id.substring(6, 14));
        if (year < 1900 || birth.after(new Date())) {
            return "身份证生日不在有效范围。";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (id.charAt(17) != CHECK_CODES.charAt(sum % 11)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
