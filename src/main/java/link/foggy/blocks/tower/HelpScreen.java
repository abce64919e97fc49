/*
 * Builds a scrollable help page with a color-cycling title, four localized text blocks and two
 * pictures, and a Back button fixed below them, all on one Stage. The constructor lays everything
 * out once, using the screen size at creation. show routes the Escape/Back keys and touches.
 * render restarts the title tint whenever the last one ends, then draws the stage. dispose frees
 * the stage and the three textures made here. Leaving the page, by button or by key, always calls
 * GdxGame.closeHelp.
 */
package link.foggy.blocks.tower;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class HelpScreen implements Screen {

    //for title color animation
    private boolean toWhite = false;
    /**
     * Index of the last box color given to the title. It is 0 before the first step, then cycles
     * from 1 to Constants.MAX_TILE_TYPES.
     */
    private int currentColor = 0;//when get new color add + 1
    /**
     * Tint action on the title. render replaces it with a fresh one each time the previous one has
     * finished.
     */
    private ColorAction titleColorChange;

    private Stage stage;
    private Table table;
    private Label dCaption;
    private Label labelH1;
    private Label labelH2;
    private Label labelH3;
    private Label labelH4;
    private Image image1;
    private Image image2;
    private TextButton dButton;
    private ScrollPane scrollPane;

    HelpScreen() {

        titleColorChange = Actions.action(ColorAction.class);
        titleColorChange.setDuration(Time.TITLE_CHANGE);

        stage = new Stage();
        table = new Table();
        table.align(Align.top);

        dCaption = new Label(GdxGame.getInstance().getLocalizedString("Help"), GdxGame.getInstance().labelStyle);
        dCaption.setWrap(true);
        dCaption.setAlignment(Align.center);

        labelH1 = new Label(GdxGame.getInstance().getLocalizedString("HelpLine1"), GdxGame.getInstance().labelStyleHelp);
        labelH1.setWrap(true);
        labelH1.setAlignment(Align.center);

        labelH2 = new Label(GdxGame.getInstance().getLocalizedString("HelpLine2"), GdxGame.getInstance().labelStyleHelp);
        labelH2.setWrap(true);
        labelH2.setAlignment(Align.center);

        labelH3 = new Label(GdxGame.getInstance().getLocalizedString("HelpLine3"), GdxGame.getInstance().labelStyleHelp);
        labelH3.setWrap(true);
        labelH3.setAlignment(Align.center);

        labelH4 = new Label(GdxGame.getInstance().getLocalizedString("HelpLine4"), GdxGame.getInstance().labelStyleHelp);
        labelH4.setWrap(true);
        labelH4.setAlignment(Align.center);

        // Textures loaded from image files. This screen owns them and frees them in dispose.
        image1 = new Image(new Texture("htp1.png"));
        image1.setScaling(Scaling.fit);
        image2 = new Image(new Texture("htp2.png"));
        image2.setScaling(Scaling.fit);


        dButton = new TextButton(GdxGame.getInstance().getLocalizedString("Back"), GdxGame.getInstance().textButtonStyle);
        // Full-width button placed one padding above the banner strip at the bottom of the screen.
        dButton.setSize(Gdx.graphics.getWidth(), Sizes.menuButtonSize);
        dButton.setPosition(0, Sizes.bannerHeigth + Sizes.dialogElementsPadding);
        dButton.setColor(Color.DARK_GRAY);
        dButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GdxGame.getInstance().closeHelp();
            }
        });

        // Sizes are fractions of the screen width read once here, and resize is empty, so later
        // size changes do not alter this layout.
        float Dwidth = Gdx.graphics.getWidth();
        table.add(dCaption).width(Dwidth).padBottom(Sizes.dialogElementsPadding).padBottom(Sizes.HelpPadding).row();
        table.add(labelH1).width(Dwidth*0.9f).padBottom(Sizes.HelpPadding).row();
        // First picture is a square 40% of the screen width, e.g. 192 by 192 on a 480-wide screen.
        table.add(image1).width(Dwidth*0.4f).height(Dwidth*0.4f).padBottom(Sizes.HelpPadding).row();
        table.add(labelH2).width(Dwidth*0.9f).padBottom(Sizes.HelpPadding*2).row();
        table.add(labelH3).width(Dwidth*0.9f).padBottom(Sizes.HelpPadding).row();
        // Second picture is 70% of the width and 30% of that in height, e.g. 336 by about 101 on a
        // 480-wide screen.
        table.add(image2).width(Dwidth*0.7f).height(Dwidth*0.7f*0.3f).padBottom(Sizes.HelpPadding).row();
        table.add(labelH4).width(Dwidth*0.9f).row();

        scrollPane = new ScrollPane(table);
        // A one-pixel-tall strip, scrollWidth wide and filled orange, that serves as the vertical
        // scroll knob.
        Pixmap pm1 = new Pixmap((int)Sizes.scrollWidth, 1, Pixmap.Format.RGBA4444); //scroll knob color
        pm1.setColor(Color.ORANGE);
        pm1.fill();
        // The style arguments are background, horizontal track, horizontal knob, vertical track
        // and vertical knob. Only the vertical knob is given, so no background or track is drawn.
        scrollPane.setStyle(new ScrollPane.ScrollPaneStyle(null, null, null, null, new TextureRegionDrawable(new TextureRegion(new Texture(pm1)))));
        pm1.dispose();
        scrollPane.setPosition(0, Sizes.bannerHeigth + Sizes.menuButtonSize + Sizes.dialogElementsPadding*2);
        scrollPane.setWidth(Gdx.graphics.getWidth());
        // The stack from the bottom is banner, padding, button, padding, this pane, then one
        // padding at the top. With banner 80, button 60 and padding 30, the pane starts at y=200
        // and is screen height minus 230 tall.
        scrollPane.setHeight(Gdx.graphics.getHeight() - Sizes.bannerHeigth - Sizes.menuButtonSize - Sizes.dialogElementsPadding*2 - Sizes.dialogElementsPadding);
        // Keeps the knob shown at all times instead of fading it out when scrolling stops.
        scrollPane.setFadeScrollBars(false);
        stage.addActor(scrollPane);

        stage.addActor(dButton);
    }

    @Override
    public void show() {
        // The key handler comes before the stage, so Escape/Back is seen first.
        InputMultiplexer inputm = new InputMultiplexer();
        InputProcessor backProcessor = new InputAdapter(){
            @Override
            public boolean keyDown(int keycode){
                if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK){
                    GdxGame.getInstance().closeHelp();
                }
                // Returning false lets the stage still receive the key after closeHelp.
                return false;
            }
        };

        inputm.addProcessor(backProcessor);
        inputm.addProcessor(stage);
        Gdx.input.setInputProcessor(inputm);
    }

    @Override
    public void render(float delta) {
        //for title color animation
        if (dCaption.getActions().size == 0) {
            titleColorChange = Actions.action(ColorAction.class);
            titleColorChange.setDuration(Time.TITLE_CHANGE);
            // Steps alternate between a box color and white. From the start the title goes to
            // color 1, then white, then color 2, then white, and so on, each step lasting
            // Time.TITLE_CHANGE.
            if (toWhite) {
                titleColorChange.setEndColor(Color.WHITE);
                toWhite = false;
            } else {
                currentColor++;
                // After the highest tile type the cycle goes back to 1, so 0 is never used as a
                // color index.
                if (currentColor > Constants.MAX_TILE_TYPES) {
                    currentColor = 1;
                }
                titleColorChange.setEndColor(Colors.getBoxColor(currentColor));
                toWhite = true;
            }
            dCaption.addAction(titleColorChange);
        }

        stage.act(delta);
        stage.draw();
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
        // The stage does not free the textures this screen made, so each one is reached through
        // the drawable built in the constructor and disposed.
        stage.dispose();
        ((TextureRegionDrawable) image1.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) image2.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) scrollPane.getStyle().vScrollKnob).getRegion().getTexture().dispose();
    }
}
