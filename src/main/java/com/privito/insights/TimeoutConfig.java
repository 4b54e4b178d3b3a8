/*
 * SdkConfig stored under ptct with id 360 that replaces the defaults of settings 210, 211 and 215
 * during construction.
 */
package com.privito.insights;

import android.content.Context;

public class TimeoutConfig extends SdkConfig {

    public TimeoutConfig(Context context) {
        super(context, "ptct", 360);

    }

    @Override
    protected long adjustValue(int valueId, long defaultValue) {
        // Example: 210 becomes 50400000 instead of 12600000; other ids keep their given default.
        switch (valueId) {
            case 211:
                return 604800000L;
            case 215:
                return 86400000L;
            case 210:
                return 50400000L;
            default:
                return defaultValue;
        }
    }
}
