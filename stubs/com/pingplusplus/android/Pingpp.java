// Stand-in for the Ping++ payment SDK (not served by any registry): only its debug flag so far.
package com.pingplusplus.android;

public class Pingpp {
    public static boolean DEBUG;
}
