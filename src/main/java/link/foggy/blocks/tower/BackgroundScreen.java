/*
 * Draws a full-screen background image with a particle effect falling over it. The constructor
 * builds everything once: a repeating texture in an Image on its own Stage, and a particle effect
 * spawned along the top edge. render draws the Stage first, then the particles with a separate
 * SpriteBatch so they land on top. dispose releases the stage, batch, effect and texture; the
 * other Screen callbacks do nothing.
 */
package link.foggy.blocks.tower;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BackgroundScreen implements Screen{
    private Stage stage;
    private Image backImage;
    private Image backImage2;
    private Image imageBackground;
    private ParticleEffect backEffect;
    private int backImageWidth;
    private int imagesOnWidth;
    private float backgroundMoveTime = 0;
    private SpriteBatch batch = new SpriteBatch();


    public BackgroundScreen() {
        Texture imgTexture = new Texture(Gdx.files.internal("7.jpg"));

        //Повторение текстуры по Х и У
        imgTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        TextureRegion imgTextureRegion = new TextureRegion(imgTexture);
        //Здесь можно поставить любой размер
        imgTextureRegion.setRegion(-5, -5, Gdx.graphics.getWidth() + 5, Gdx.graphics.getHeight() + 5);

        TextureRegionDrawable imgTextureRegionDrawable = new TextureRegionDrawable(imgTextureRegion);

        imageBackground = new Image();
        imageBackground.setDrawable(imgTextureRegionDrawable);
        imageBackground.setSize(Gdx.graphics.getWidth() + 5, Gdx.graphics.getHeight() + 5);


        stage = new Stage();
        stage.addActor(imageBackground);

        backEffect = new ParticleEffect();
        backEffect.load(Gdx.files.internal("Particles/back.p"), Gdx.files.internal("Particles/"));
        backEffect.scaleEffect(Sizes.snowflackeScale);
        // Setting both low and high spawn width to the screen width makes the first emitter spawn
        // across the full width, and the position below puts that line at the top of the screen.
        backEffect.getEmitters().get(0).getSpawnWidth().setLow(Gdx.graphics.getWidth());
        backEffect.getEmitters().get(0).getSpawnWidth().setHigh(Gdx.graphics.getWidth());
        backEffect.setPosition(0, Gdx.graphics.getHeight());
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
        batch.begin();
        // ParticleEffect.draw with a delta also advances the effect, so this one call both updates
        // and renders the particles each frame.
        backEffect.draw(batch, delta);
        batch.end();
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
        stage.dispose();
        batch.dispose();
        backEffect.dispose();
        ((TextureRegionDrawable) imageBackground.getDrawable()).getRegion().getTexture().dispose();
    }
}
