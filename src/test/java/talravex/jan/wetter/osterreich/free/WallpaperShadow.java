package talravex.jan.wetter.osterreich.free;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For every test (robolectric.properties): Robolectric 4.18.1's own WallpaperManager shadow names an
 * API 36 class that the SDK 35 jar lacks. This one has no wallpaper to show and keeps a copy of the
 * last picture set (the app recycles its bitmap right after).
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    public static Bitmap shown;

    @Implementation
    protected Drawable getDrawable() {
        return null;
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        shown = bitmap.copy(bitmap.getConfig(), false);
    }
}
