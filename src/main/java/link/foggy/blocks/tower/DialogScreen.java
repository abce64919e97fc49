/*
 * Shows the end-of-game dialog as its own scene2d stage, built once in the constructor: a
 * full-screen solid background, a table with the title, score and best-score labels, and four
 * buttons that forward to the GdxGame singleton. GdxGame.showDialog calls setScore to fill the
 * labels, then show, which routes input to this stage behind a back-key handler. While visible,
 * render keeps the title label cycling colours by chaining one ColorAction after another,
 * alternating white with the next box colour.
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
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class DialogScreen implements Screen {

    /**
     * When true, the next colour cycle fades the title back to white; when false, it advances to
     * the next box colour.
     */
    private boolean toWhite = false;
    /**
     * Starts at 0, so the first cycle uses box colour 1; after that it stays within
     * 1..Constants.MAX_TILE_TYPES.
     */
    private int currentColor = 0;
    private ColorAction titleColorChange = Actions.action(ColorAction.class);

    private Texture textureBackground;
    private Image imageBackground;

    private Stage stage;
    private Table table;
    private Label labelGameOver;
    private Label labelScore;
    private Label labelBestScore;
    private TextButton buttonLeaderboards;
    private TextButton buttonMoreGames;
    private TextButton buttonShare;
    private TextButton buttonNext;

    public DialogScreen() {

        titleColorChange.setDuration(Time.TITLE_CHANGE);

        // A small single-colour pixmap is enough because the Image is stretched over the whole
        // stage; the Texture keeps its own copy once built, so the pixmap is freed straight after.
        Pixmap pixmapback = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
        pixmapback.setColor(Colors.getDialogBackgroundColor());
        pixmapback.fill();

        textureBackground = new Texture(pixmapback);
        pixmapback.dispose();

        // Clamping keeps the stretched edges from sampling wrapped texels from the opposite side.
        textureBackground.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);

        TextureRegion imgTextureRegion = new TextureRegion(textureBackground);
        TextureRegionDrawable textureRegionDrawableBackground = new TextureRegionDrawable(imgTextureRegion);

        imageBackground = new Image(textureRegionDrawableBackground);
        imageBackground.setFillParent(true);

        stage = new Stage();

        table = new Table();
        table.setFillParent(true);

        labelGameOver = new Label(GdxGame.getInstance().getLocalizedString("GameOver"), GdxGame.getInstance().labelStyle);
        labelGameOver.setWrap(true);
        labelGameOver.setAlignment(Align.center);
        labelScore = new Label("", GdxGame.getInstance().labelStyle);
        labelScore.setAlignment(Align.center);
        labelBestScore = new Label("", GdxGame.getInstance().labelStyle);
        labelBestScore.setAlignment(Align.center);

        buttonLeaderboards = new TextButton(GdxGame.getInstance().getLocalizedString("Leaderboards"), GdxGame.getInstance().textButtonStyle);
        buttonLeaderboards.setColor(Colors.getLeadersBoardColor());
        buttonLeaderboards.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                GdxGame.getInstance().showLeaderBoards();
            }
        });
        buttonMoreGames = new TextButton(GdxGame.getInstance().getLocalizedString("MoreGames"), GdxGame.getInstance().textButtonStyle);
        buttonMoreGames.setColor(Colors.getButtonColor(2));
        buttonMoreGames.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                GdxGame.getInstance().moreGames();
            }
        });
        buttonShare = new TextButton(GdxGame.getInstance().getLocalizedString("Share"), GdxGame.getInstance().textButtonStyle);
        buttonShare.setColor(Colors.getButtonColor(3));
        buttonShare.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                GdxGame.getInstance().share();
            }
        });
        buttonNext = new TextButton(GdxGame.getInstance().getLocalizedString("Next"), GdxGame.getInstance().textButtonStyle);
        buttonNext.setColor(Colors.getButtonColor(1));
        buttonNext.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                GdxGame.getInstance().closeDialog();
            }
        });

        // Rows: title, score, best score and Leaderboards each span both columns; then Share and
        // More Games sit side by side; then Next spans both. Each paired button is padded 5% of
        // screen width toward the other, e.g. width 1080 gives 54 px each, a 108 px gap.
        table.add(labelGameOver).colspan(2).fillX().expandX().padBottom(Sizes.dialogElementsPadding*2).row();
        table.add(labelScore).colspan(2).row();
        table.add(labelBestScore).colspan(2).padTop(Sizes.dialogElementsPadding).row();
        table.add(buttonLeaderboards).colspan(2).padTop(Sizes.dialogElementsPadding).padBottom(Sizes.dialogElementsPadding).expandX().fillX().row();
        table.add(buttonShare).expandX().fillX().padRight(Gdx.graphics.getWidth() * 0.05f).height(Sizes.menuButtonSize*1.5f);
        table.add(buttonMoreGames).expandX().fillX().padLeft(Gdx.graphics.getWidth() * 0.05f).height(Sizes.menuButtonSize*1.5f);
        table.row();
        table.add(buttonNext).colspan(2).padTop(Sizes.dialogElementsPadding).expandX().fillX();

        // The background is added before the table so it draws underneath it.
        stage.addActor(imageBackground);
        stage.addActor(table);
    }

    @Override
    public void show() {

        // The back-key handler is added before the stage so it sees keys first; returning false
        // still lets the stage receive the same key.
        InputMultiplexer inputm = new InputMultiplexer();
        InputProcessor backProcessor = new InputAdapter(){
            @Override
            public boolean keyDown(int keycode) {
                // Both Esc and BACK return to the menu.
                if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    GdxGame.getInstance().showMenu();
                }
                return false;
            }
        };
        inputm.addProcessor(backProcessor);
        inputm.addProcessor(stage);

        Gdx.input.setInputProcessor(inputm);
    }

    @Override
    public void render(float delta) {

        // A new colour step starts only once the label has no running action, i.e. the previous
        // fade has finished. With MAX_TILE_TYPES of 5 the end colours run 1, white, 2, white, ...
        // 5, white, 1.
        if (labelGameOver.getActions().size == 0) {

            // A finished action is removed from the actor and may go back to its pool, so a fresh
            // one is obtained for each step instead of re-adding the old one.
            titleColorChange = Actions.action(ColorAction.class);
            titleColorChange.setDuration(Time.TITLE_CHANGE);

            if (toWhite) {
                titleColorChange.setEndColor(Color.WHITE);
                toWhite = false;
            }
            else {
                currentColor += 1;
                if (currentColor > Constants.MAX_TILE_TYPES) {
                    currentColor = 1;
                }
                titleColorChange.setEndColor(Colors.getBoxColor(currentColor));
                toWhite = true;
            }
            labelGameOver.addAction(titleColorChange);
        }

        // Acting before drawing applies this frame's colour change to what is drawn.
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

    /**
     * The Image's drawable wraps textureBackground, so the texture is freed here alongside the
     * stage.
     */
    @Override
    public void dispose() {
        stage.dispose();
        textureBackground.dispose();
    }

    /**
     * The caller passes the best score; equality is taken to mean this run set it. Example: score
     * 120, best 120 shows the new-record text and saves 120 as MaxScore; score 80, best 120 shows
     * the best-score text followed by "  120".
     */
    public void setScore(int score, int bestScore) {
        if (score == bestScore) {
            labelBestScore.setText(GdxGame.getInstance().getLocalizedString("NewRecord"));
            GdxGame.getInstance().updateMaxScore(score);
        }
        else {
            labelBestScore.setText(GdxGame.getInstance().getLocalizedString("BestScoreDialog") + "  " + String.valueOf(bestScore));
        }
        labelScore.setText(GdxGame.getInstance().getLocalizedString("ScoreDialog") + "  " + String.valueOf(score));
    }
}
