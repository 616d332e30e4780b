// Stand-in for Android-PullToRefresh's PullToRefreshBase.Mode (obfuscated name l; apklib only).
package com.handmark.pulltorefresh.library;

public enum l {
    PULL_FROM_START,
    DISABLED
}
