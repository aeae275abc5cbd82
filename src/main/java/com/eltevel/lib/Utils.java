package com.eltevel.lib;

public class Utils {
    
    /**
     * Determine whether the bit flag is set in the options
     */
    public static boolean isSet(int options, int flag) {
        // True only when every bit of flag is set in options. A zero flag always gives true.
        return (options & flag) == flag;
    }
    
}
