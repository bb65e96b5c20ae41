/*
 * Asserts what IDCardUtil.isIDCard accepts and refuses: valid 18-character numbers, either case of
 * the X check character, every wrong check character for one number, impossible or future birth
 * dates, 17 or 19 characters, a letter among the digits, and null.
 */
package com.lanbeza.medicineshop.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanbeza.medicineshop.AppTestBase;

import org.junit.Test;

/**
 * The resident ID rule behind the identity check (job 6): format, birth date and check character.
 */
public class IDCardUtilTest extends AppTestBase {

    @Test
    public void checkCharacterDateAndFormatMustAllHold() {
        assertTrue(IDCardUtil.isIDCard("110101199003074514"));
        assertTrue(IDCardUtil.isIDCard("11010519491231002X"));
        assertTrue(IDCardUtil.isIDCard("11010519491231002x"));
        // 2000 is a leap year, so a 29 February birth date passes.
        assertTrue(IDCardUtil.isIDCard("440304200002290014"));
        // Each other check character is refused.
        for (char c : "0123456789X".toCharArray()) {
            if (c != '4') {
                assertFalse(IDCardUtil.isIDCard("11010119900307451" + c));
            }
        }
        // 1900 is not a leap year, so 29 February 1900 is not a date.
        assertFalse(IDCardUtil.isIDCard("440304190002290018"));
        assertFalse(IDCardUtil.isIDCard("11010119900230455X"));
        assertFalse(IDCardUtil.isIDCard("110101209901010017"));
        assertFalse(IDCardUtil.isIDCard("11010118991231001X"));
        assertFalse(IDCardUtil.isIDCard("11010119900307451"));
        assertFalse(IDCardUtil.isIDCard("1101011990030745140"));
        assertFalse(IDCardUtil.isIDCard("11010119900307X514"));
        assertFalse(IDCardUtil.isIDCard(null));
    }
}
