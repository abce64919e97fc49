package link.foggy.blocks.tower;

import com.badlogic.gdx.ScreenAdapter;

/**
 * Waits for the atlases queued in GdxGame.create(), then builds the game once. It draws nothing,
 * since no font exists before loadGame().
 */
public class LoadingScreen extends ScreenAdapter {

    /**
     * True until loading has finished; GdxGame renders this screen only while it is set.
     */
    public boolean once = true;

    @Override
    public void render(float delta) {
        if (GdxGame.getInstance().assetManager.update()) {
            once = false;
            GdxGame.getInstance().loadGame();
        }
    }
}
