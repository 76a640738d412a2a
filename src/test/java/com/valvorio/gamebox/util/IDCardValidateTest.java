/*
 * Checks IDCardValidate.IDCardValidate, which returns an empty string for an acceptable ID number
 * and a message otherwise. The cases cover a lower-case x as the last character, a wrong last
 * digit, a length of 17, a letter before the last place, month 13, February 30 and a birth year of
 * 2099.
 */
package com.valvorio.gamebox.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The ID-number check that real-name verification rests on. */
public class IDCardValidateTest {

    @Test
    public void acceptsValidNumberAndRejectsWrongCheckDigit() throws Exception {
        assertEquals("", IDCardValidate.IDCardValidate("11010519491231002X"));
        assertEquals("", IDCardValidate.IDCardValidate("11010519491231002x"));
        assertEquals("身份证无效，不是合法的身份证号码", IDCardValidate.IDCardValidate("110105194912310021"));
    }

    @Test
    public void rejectsBadFormatAndBadBirthDate() throws Exception {
        assertEquals("身份证号码长度应该为18位。", IDCardValidate.IDCardValidate("11010519491231002"));
        assertEquals("身份证号码除最后一位外，都应为数字，最后一位可以是数字或X。", IDCardValidate.IDCardValidate("1101051949123100AX"));
        assertEquals("身份证月份无效", IDCardValidate.IDCardValidate("110105194913310021"));
        assertEquals("身份证日期无效", IDCardValidate.IDCardValidate("110105194902300021"));
        assertEquals("身份证生日不在有效范围。", IDCardValidate.IDCardValidate("110105209901010021"));
    }
}
