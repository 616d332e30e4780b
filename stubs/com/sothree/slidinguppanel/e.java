// Stand-in for AndroidSlidingUpPanel 2.0's PanelSlideListener (obfuscated name e): a(View, float)
// slide, a(View) collapsed, b(View) expanded, c(View) anchored, d(View) hidden.
package com.sothree.slidinguppanel;

import android.view.View;

public interface e {
    void a(View panel, float slideOffset);

    void a(View panel);

    void b(View panel);

    void c(View panel);

    void d(View panel);
}
