package link.foggy.blocks.tower;

import com.badlogic.gdx.Screen;

/**
 * Waits for the atlases queued in GdxGame.create(), then builds the game once. It draws nothing,
 * since no font exists before loadGame().
 */
public class LoadingScreen implements Screen {

    /**
     * True until loading has finished; GdxGame renders this screen only while it is set.
     */
    public boolean once = true;

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        if (once && GdxGame.getInstance().assetManager.update()) {
            once = false;
            GdxGame.getInstance().loadGame();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }
}
