package com.pelridor.erban.libcommon.tinderstack.util;

/** The tinder-stack display helper (tinderstack.utils.DisplayUtils) under the name MatchCardView imports. */
public class DisplayUtils extends com.pelridor.erban.libcommon.tinderstack.utils.DisplayUtils {
}
