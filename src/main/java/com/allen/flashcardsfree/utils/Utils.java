package com.allen.flashcardsfree.utils;

import android.content.Context;
import android.content.res.Configuration;

public class Utils {

    public static boolean isHoneyComb() {
        // Always false, so isHoneycombTablet() is always false whatever the screen size.
        return false;
    }

    public static boolean isHoneycombTablet(Context context) {
        // Short-circuits: the screen configuration is never read while isHoneyComb() returns
        // false.
        return isHoneyComb() &&
                (context.getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

}
