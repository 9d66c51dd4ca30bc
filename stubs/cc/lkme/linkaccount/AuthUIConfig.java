// Stand-in for LinkAccount (LinkedME one-tap carrier sign-in, not served by any registry): the
// look of the carrier's auth page, which this stand-in never shows.
package cc.lkme.linkaccount;

public class AuthUIConfig {
}
