// Stand-in for ShareSDK (not served by any registry): the QQ zone platform name.
package cn.sharesdk.tencent.qzone; public class QZone { public static final String NAME = "QZone"; }
