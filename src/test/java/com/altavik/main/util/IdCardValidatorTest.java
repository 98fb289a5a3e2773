/*
 * Checks IdCardValidator. An 18-character number needs the check character computed from the rest,
 * with x accepted in either case, and a real birth date. A 15-digit old number needs a real date
 * too, and null, empty and other lengths are refused.
 */
package com.altavik.main.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {

    private final IdCardValidator validator = new IdCardValidator();

    @Test
    public void eighteenDigitsNeedTheRightCheckCharacter() {
        assertTrue(validator.validate("11010519491231002X"));
        assertTrue(validator.validate("11010519491231002x"));
        assertTrue(validator.validate("440524188001010014"));
        assertFalse(validator.validate("110105194912310021"));
        assertFalse(validator.validate("440524188001010015"));
    }

    @Test
    public void birthDateMustBeARealDayAndOldNumbersHaveFifteenDigits() {
        // Right check characters, impossible days: 30 February, 29 February 1900.
        assertFalse(validator.validate("110105194902300012"));
        assertFalse(validator.validate("110105190002290017"));
        // 2000 is a leap year, so its 29 February passes where 1900's fails.
        assertTrue(validator.validate("110105200002290013"));
        assertTrue(validator.validate("110105491231002"));
        assertFalse(validator.validate("110105491331002"));
        assertFalse(validator.validate("1101054912310"));
        assertFalse(validator.validate(""));
        assertFalse(validator.validate(null));
    }
}
