package talravex.jan.wetter.osterreich.free.widgets;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names an API 36 class that the SDK 35 jar lacks,
 * so loading it fails; the settings screens' wallpaper preview gets no wallpaper instead.
 */
@Implements(WallpaperManager.class)
public class NoWallpaperShadow {
    @Implementation
    protected Drawable getDrawable() {
        return null;
    }
}
