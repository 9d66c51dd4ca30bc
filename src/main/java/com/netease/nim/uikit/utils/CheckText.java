package com.netease.nim.uikit.utils;

/** The server's answer to a checked action, when it carries nothing but its code and message. */
public class CheckText {
}
