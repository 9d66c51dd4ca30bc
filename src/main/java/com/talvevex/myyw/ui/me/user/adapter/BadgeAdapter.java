package com.talvevex.myyw.ui.me.user.adapter;

/** The profile page's badge list; the page builds it but shows no badges yet. */
public class BadgeAdapter {
}
