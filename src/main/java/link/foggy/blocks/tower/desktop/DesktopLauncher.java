package link.foggy.blocks.tower.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import link.foggy.blocks.tower.GdxGame;

/**
 * Desktop start. The window is portrait 480x800, the size the fixed pixel values in Sizes are laid
 * out for.
 */
public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Blocks");
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(GdxGame.getInstance(new PlatformServicesStub()), config);
    }
}
