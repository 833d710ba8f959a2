/*
 * Checks ScreenUtil.isUpgrade, whose second argument is the server's version, comparing dotted
 * versions numerically part by part.
 */
package com.zero.myapplication.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScreenUtilTest {

    @Test
    public void upgradeOnlyWhenTheServerVersionIsNewerPartByPart() {
        // As numbers 10 beats 9, though "10" sorts before "9" as text.
        assertTrue(ScreenUtil.isUpgrade("1.4.9.342", "1.4.10.1"));
        assertTrue(ScreenUtil.isUpgrade("1.4.9", "1.4.9.1"));
        assertFalse(ScreenUtil.isUpgrade("1.4.9.342", "1.4.9.342"));
        assertFalse(ScreenUtil.isUpgrade("1.10.0", "1.9.9"));
        assertFalse(ScreenUtil.isUpgrade("1.4.9.342", ""));
    }
}
