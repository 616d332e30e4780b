// Stand-in for Android-PullToRefresh's OnRefreshListener (obfuscated name o): a(view) = onRefresh.
package com.handmark.pulltorefresh.library;

public interface o {
    void a(g<?> refreshView);
}
