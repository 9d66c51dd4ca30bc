package com.pelridor.xchat_framework.coremanager;

import com.pelridor.xchat_core.user.VersionsCore;

/** IAppInfoCore: hands on the sensitive words that VersionsCore loads from the server. */
public class AppInfoCore implements IAppInfoCore {
    @Override
    public String getSensitiveWord() {
        VersionsCore versions = CoreManager.getCore(VersionsCore.class);
        return versions == null ? null : versions.getSensitiveWordData();
    }
}
