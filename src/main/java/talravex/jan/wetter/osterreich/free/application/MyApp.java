package talravex.jan.wetter.osterreich.free.application;

import android.app.Application;
import android.os.Handler;

import com.d.a.a.a.a.b_2;
import com.d.a.b.d_2;
import com.d.a.b.g_2;
import com.d.a.b.j;
import com.d.a.c.h;

import java.io.File;

public class MyApp extends Application {
    /**
     * Created during application setup on the main thread, so posted tasks run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();

        File cacheDir = h.a(this);
        com.d.a.b.h config = new j(
                this)
                .a(new b_2(cacheDir))
                .a(1024, 768, null)
                .a(1024, 768)
                .a(new com.d.a.a.b.a.a_2(2 * 1024 * 1024))
                .a(new com.d.a.b.d.a_2(this))
                .a(d_2.t())
                .b(3)
                .a(3)
                .a()
                .a(com.d.a.b.a.h.LIFO)
                .b();
        // This configuration is applied before the startup task is posted, so the task never runs
        // ahead of it.
        g_2.a().a(config);
        scheduleStartup();
    }

    private void scheduleStartup() {
        // Posting runs the task after onCreate returns instead of inside it.
        handler.post(new StartupRunnable(this));
    }
}
