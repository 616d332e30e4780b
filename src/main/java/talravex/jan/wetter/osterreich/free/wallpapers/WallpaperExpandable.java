/*
 * Live wallpaper service that builds each of its engines as a new WeatherWallpaperEngine tied to
 * this service.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import android.service.wallpaper.WallpaperService;

public class WallpaperExpandable extends WallpaperService{

	@Override
	public Engine onCreateEngine(){
		return new WeatherWallpaperEngine(this);
	}

}
