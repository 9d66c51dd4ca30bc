package com.talvevex.myyw;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric host setup for every run, the tests' and the start command's, before the app is
 * created (registered in META-INF/services): Robolectric's media player plays nothing and knows no
 * sound by itself, so the sound assets the app opens by descriptor (calling.mp3, blind_date_bgm.mp3)
 * are made known to it as one-second sounds.
 */
public class AssetSounds implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("asset"), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
