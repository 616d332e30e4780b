/*
 * Sets up the app-wide Universal Image Loader when the process starts, then queues StartupRunnable
 * on the main thread. The loader is a singleton, so initialising it here means it is ready before
 * any screen asks for images.
 */
package talravex.jan.wetter.osterreich.free.application;

import android.app.Application;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MyApp extends Application {
    /**
     * A Handler built with no arguments binds to the looper of the creating thread, which for an
     * Application is the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();

        File cacheDir = StorageUtils.getCacheDirectory(this);
        // Disk cache in the app cache directory with no size limit; images are bounded to 1024x768
        // on disk and in memory; the LRU memory cache holds 2 * 1024 * 1024 = 2,097,152 bytes;
        // three loader threads; only one decoded size per image kept in memory; LIFO serves the
        // newest request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheExtraOptions(1024, 768, null)
                .memoryCacheExtraOptions(1024, 768)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024))
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .threadPriority(3)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
        scheduleStartup();
    }

    private void scheduleStartup() {
        // Posting instead of calling directly delays StartupRunnable until onCreate has returned
        // and the main looper reaches it.
        handler.post(new StartupRunnable(this));
    }
}
