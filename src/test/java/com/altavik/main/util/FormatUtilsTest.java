/*
 * Checks FormatUtils' helpers: the phone-number test, the stored-password round trip, status and
 * payment codes mapped to resource texts, and reading parts of a URL.
 */
package com.altavik.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(FormatUtils.isPhoneNumber("13800138000"));
        // Each false case breaks one rule: a leading 2, ten digits, twelve digits, a letter.
        assertFalse(FormatUtils.isPhoneNumber("23800138000"));
        assertFalse(FormatUtils.isPhoneNumber("1380013800"));
        assertFalse(FormatUtils.isPhoneNumber("138001380001"));
        assertFalse(FormatUtils.isPhoneNumber("1380013800a"));
    }

    @Test
    public void storedPasswordIsHexAndComesBack() {
        // The login screens store decryptText(plain) and read it back through encryptText.
        String stored = FormatUtils.decryptText("secret99");
        assertTrue(stored.matches("[0-9a-f]+"));
        assertNotEquals("secret99", stored);
        assertEquals("secret99", FormatUtils.encryptText(stored));
        // Text that is not hex, such as "zz", reads back as an empty string rather than throwing.
        assertEquals("", FormatUtils.encryptText("zz"));
    }

    @Test
    public void orderStatusAndPaymentTypeTexts() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("待付款", FormatUtils.orderStatusText(context, "0"));
        assertEquals("已关闭", FormatUtils.orderStatusText(context, "4"));
        // A status code with no mapping gives the unknown-status text, and a null payment type
        // gives an empty string.
        assertEquals("未知状态", FormatUtils.orderStatusText(context, "9"));
        assertEquals("微信支付", FormatUtils.paymentTypeText(context, "3"));
        assertEquals("", FormatUtils.paymentTypeText(context, null));
    }

    @Test
    public void urlPartsAreReadByExactName() {
        // The parameter is matched by its whole name, so id gives 7 and not the 3 of uid, whose
        // name also ends in id.
        assertEquals("7", FormatUtils.getUrlParamValue("http://h.example/goods?uid=3&id=7", "goods", "id"));
        // Here the double slash ends the text, so nothing follows it.
        assertEquals("", FormatUtils.extractAfterDoubleSlash("http//"));
        assertEquals("h.example/a", FormatUtils.extractAfterDoubleSlash("http://h.example/a"));
    }
}
