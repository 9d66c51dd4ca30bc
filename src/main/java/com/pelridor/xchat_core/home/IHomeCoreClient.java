package com.pelridor.xchat_core.home;

/** Events among the home pages: a pull to refresh on the home tab, a refresh ended, a banner tap to follow. */
public interface IHomeCoreClient {
    void OnRefreshByHome();

    void onRefreshEnd();

    void onAutoJump(BannerInfo info);
}
