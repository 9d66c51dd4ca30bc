// Stand-in for the NetEase IM SDK (not served by any registry): an IM team (group).
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getIcon();
}
