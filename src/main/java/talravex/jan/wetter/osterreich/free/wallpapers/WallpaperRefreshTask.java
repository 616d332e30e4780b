/*
 * Runnable that the engine's handler posts to refresh the wallpaper: reloads preferences and
 * weather, rebuilds size-dependent bitmaps, then draws.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

class WallpaperRefreshTask implements Runnable {

    final WeatherWallpaperEngine engine;

    WallpaperRefreshTask(WeatherWallpaperEngine engine1) {
        engine = engine1;
    }

    public void run() {
        engine.loadPreferences();
        engine.loadWeather();
        engine.updateSize(engine.viewWidth, engine.viewHeight);
        engine.draw();
    }
}
