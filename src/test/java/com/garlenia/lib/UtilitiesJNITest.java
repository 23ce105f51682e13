/*
 * Loads the native library and checks two answers from it: the skip notification name, and the
 * width of an image read from a plist sprite sheet.
 */
package com.garlenia.lib;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesJNITest {

    @Test
    public void nativeLibraryLoadsAndAnswers() {
        System.loadLibrary("allen");
        assertEquals("VIDEO_SKIP", UtilitiesJNI.videoSkipNotificationName());
        Bitmap skip = UtilitiesJNI.getImageData("UI/battle.plist", "battle_skip.png");
        assertEquals(96, skip.getWidth());
    }
}
