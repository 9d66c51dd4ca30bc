package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.CheckUpdataBean;

/** Events of VersionsCore: the result of checkVersion. */
public interface VersionsCoreClient {
    void onVersionUpdataDialog(CheckUpdataBean checkUpdataBean);
}
