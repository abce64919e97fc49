/*
 * Runs the game as a singleton ApplicationAdapter that owns every screen and decides which one
 * draws each frame. create queues the two atlases and shows the loading screen; loadGame, which
 * reads those atlases from the asset manager and so needs them fully loaded, builds fonts, button
 * styles and the screens, then shows the menu. render clears the frame and layers the background,
 * the screen chosen by gameState, and the dialog on top when isDialogVisible is set. The show and
 * close methods move between states and keep resume data, the first-run help flag and the best
 * score in Preferences, and platform features go through the static GameListener.
 */
package link.foggy.blocks.tower;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.Locale;

public class GdxGame extends ApplicationAdapter {
    public AssetManager assetManager;

    /**
     * Created eagerly with a private constructor, so every caller shares one instance; the
     * forwarding methods call gameListener without a null check, so getInstance(GameListener) must
     * run before any of them.
     */
    private static GdxGame instance = new GdxGame();
    public TextureAtlas atlasPlayServices;
    public TextureAtlas atlasBoard;
    public Skin skinBoard;
    private BitmapFont font1;
    private Texture btnTexture;
    private Texture btnPressedTexture;
    public boolean isDialogVisible = false;
    public boolean canResume = false;

    private static GameListener gameListener;
    private GameScreen gameScreen;
    private DialogScreen dialogScreen;
    private MenuScreen menuScreen;
    private LoadingScreen loadingScreen;
    private BackgroundScreen backgroundScreen;
    private HelpScreen helpScreen;
    private I18NBundle localizedStrings;
    private Preferences savedData;
    /**
     * The pool comes from Pools, so it is shared with any other code asking Pools for the same
     * class.
     */
    public final Pool<CellScoreLabel> cellScoreLabelPool = Pools.get(CellScoreLabel.class);

    public Label.LabelStyle labelStyle;
    public Label.LabelStyle labelStyleHelp;
    public TextButton.TextButtonStyle textButtonStyle;
    public TextButton.TextButtonStyle buttonStyleMenu;
    public Label.LabelStyle CellScoreLabelSryle;

    // 0=menu, 1=game, 2=help menu, 3=game help
    private int gameState = Constants.MENU_IS_SHOWN;

    private GdxGame() {
    }

    public static GdxGame getInstance() {
        return instance;
    }

    public static GdxGame getInstance(GameListener Listener) {
        gameListener = Listener;
        return instance;
    }

    @Override
    public void create() {
        loadingScreen = new LoadingScreen();
        assetManager = new AssetManager();
        // Registering the manager lets libGDX reload managed textures after the GL context is
        // lost.
        Texture.setAssetManager(assetManager);

        FileHandleResolver resolver = new InternalFileHandleResolver();

        // These loaders let the asset manager load .ttf files as FreeType generators and as
        // BitmapFonts.
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        // This only queues the atlases; they finish loading as assetManager.update is driven
        // elsewhere.
        assetManager.load("playservices.atlas", TextureAtlas.class);
        assetManager.load("texture.atlas", TextureAtlas.class);
    }

    @Override
    public void render() {
        // Layers are drawn in order: loading screen, background, the screen for gameState, and the
        // dialog last so it sits over the game.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (loadingScreen != null && loadingScreen.once) {
            loadingScreen.render(Gdx.graphics.getDeltaTime());
        }

        if (backgroundScreen != null) {
            backgroundScreen.render(Gdx.graphics.getDeltaTime());
        }
        // Both help states draw the same help screen; they differ only in where closeHelp goes
        // next.
        switch (gameState) {
            case Constants.MENU_IS_SHOWN:
                if (menuScreen != null) {
                    menuScreen.render(Gdx.graphics.getDeltaTime());
                }
                break;
            case Constants.GAME_IS_SHOWN:
                if (gameScreen != null) {
                    gameScreen.render(Gdx.graphics.getDeltaTime());
                }
                break;
            case Constants.HELP_IS_SHOWN_NEXT_MENU:
            case Constants.HELP_IS_SHOWN_NEXT_GAME:
                if (helpScreen != null) {
                    helpScreen.render(Gdx.graphics.getDeltaTime());
                }
                break;
        }
        if (isDialogVisible) {
            if (dialogScreen != null) {
                dialogScreen.render(Gdx.graphics.getDeltaTime());
            }
        }
    }

    public void loadGame() {
        Gdx.input.setCatchBackKey(true);
        // Preferences hold resume data, the help flag and MaxScore between runs.
        savedData = Gdx.app.getPreferences("link.foggy.blocks.tower");
        canResume = savedData.getBoolean("canResume", false);

        Locale locale = new Locale("en");
        FileHandle localeFileHandle = Gdx.files.internal("Locales/strings");
        // The bundle always loads the English strings from Locales/strings.
        localizedStrings = I18NBundle.createBundle(localeFileHandle, locale);
        atlasPlayServices = assetManager.get("playservices.atlas");
        atlasBoard = assetManager.get("texture.atlas");
        skinBoard = new Skin(atlasBoard);
        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Fonts/suigeneris.ttf"));
        final FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.borderColor = Color.BLACK;
        fontParameter.borderWidth = Sizes.fontBorderWidth;
        // Title font size is 70% of the menu button size, e.g. 100 gives 70; only the listed
        // glyphs are generated, so text in this style must stay within them.
        fontParameter.size = (int) (Sizes.menuButtonSize * 0.7f);

        fontParameter.characters = "ABCDEGHLMNOPRSTWVY! 1234567890";
        fontParameter.shadowColor = Color.BLACK;
        fontParameter.shadowOffsetX = 2;
        fontParameter.shadowOffsetY = 2;
        font1 = fontGenerator.generateFont(fontParameter);
        font1.setUseIntegerPositions(true);
        fontParameter.size = (int) (Sizes.menuButtonSize * 0.7f);
        labelStyle = new Label.LabelStyle(font1, Color.WHITE);

        // The button background is 1 px wide and stretched by the button, so only its height of
        // menuButtonSize matters.
        Pixmap pixmapback = new Pixmap(1, (int) Sizes.menuButtonSize, Pixmap.Format.RGBA8888);
        pixmapback.setColor(Color.GRAY);
        pixmapback.fill();
        pixmapback.setColor(1, 1, 1, 1);
        pixmapback.drawRectangle(0, (int) (Sizes.menuButtonSize * 0.2f), 0, (int) (Sizes.menuButtonSize * 0.6f));
        btnTexture = new Texture(pixmapback);
        pixmapback.dispose();
        TextureRegion imgTextureRegion = new TextureRegion(btnTexture);
        TextureRegionDrawable buttonTexture = new TextureRegionDrawable(imgTextureRegion);

        Pixmap pixmapbackpressed = new Pixmap(1, (int) Sizes.dialogButtonSize, Pixmap.Format.RGBA8888);
        pixmapbackpressed.setColor(Color.DARK_GRAY);
        pixmapbackpressed.fill();
        btnPressedTexture = new Texture(pixmapbackpressed);
        btnPressedTexture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
        TextureRegion imgTextureRegion1 = new TextureRegion(btnPressedTexture);
        TextureRegionDrawable buttonTexturePressed = new TextureRegionDrawable(imgTextureRegion1);

        // The regular button font is 40% of the button size with a 1 px shadow, e.g. 100 gives 40.
        fontParameter.size = (int) (Sizes.menuButtonSize * 0.4f);
        fontParameter.borderWidth = Sizes.fontBorderWidth;
        fontParameter.shadowColor = Color.BLACK;
        fontParameter.shadowOffsetX = 1;
        fontParameter.shadowOffsetY = 1;
        fontParameter.characters = "ABCDEHGIKLMNOPRSTY 1234567890";
        font1 = fontGenerator.generateFont(fontParameter);
        font1.setUseIntegerPositions(true);
        // TextButtonStyle takes up, down, checked and font, so only the pressed state uses the
        // dark grey texture.
        textButtonStyle = new TextButton.TextButtonStyle(buttonTexture, buttonTexturePressed, buttonTexture, font1);
        // The menu button font is 60% of the button size, e.g. 100 gives 60.
        fontParameter.size = (int) (Sizes.menuButtonSize * 0.6f);
        fontParameter.characters = "AEHGLMOPRSTWUY ";
        font1 = fontGenerator.generateFont(fontParameter);
        font1.setUseIntegerPositions(true);
        buttonStyleMenu = new TextButton.TextButtonStyle(buttonTexture, buttonTexturePressed, buttonTexture, font1);
        pixmapbackpressed.dispose();
        fontParameter.size = (int) Sizes.HelpLabelsTextSize;
        fontParameter.borderWidth = Sizes.fontBorderWidth;
        fontParameter.characters = "ABCDEFGHIKLMNOPQRSTUVWXYZ 3.,";
        font1 = fontGenerator.generateFont(fontParameter);
        font1.setUseIntegerPositions(true);
        labelStyleHelp = new Label.LabelStyle(font1, Color.WHITE);

        // Screens are built only after the styles and strings exist, because DialogScreen's
        // constructor reads labelStyle, textButtonStyle and localized strings.
        dialogScreen = new DialogScreen();
        backgroundScreen = new BackgroundScreen();
        gameScreen = new GameScreen();
        // getInteger returns 0 when MaxScore has never been saved.
        gameScreen.setBestScore(savedData.getInteger("MaxScore"));
        // The cell-score font size comes from gameScreen, so gameScreen must be created before
        // this font.
        fontParameter.size = gameScreen.getCellScoreLabelSize();
        fontParameter.borderWidth = Sizes.cellScoreBorderWidth;
        fontParameter.borderColor = Color.DARK_GRAY;
        fontParameter.characters = "1234567890";
        font1 = fontGenerator.generateFont(fontParameter);
        font1.setUseIntegerPositions(true);
        CellScoreLabelSryle = new Label.LabelStyle(font1, Color.WHITE);
        CellScoreLabel.setLabelStyle(CellScoreLabelSryle);
        // The generator is freed after the last font; the generated fonts stay usable.
        fontGenerator.dispose();
        helpScreen = new HelpScreen();
        menuScreen = new MenuScreen();
        menuScreen.setResume(canResume);
        menuScreen.show();
    }

    public String getLocalizedString(String code) {
        return localizedStrings.get(code);
    }

    /**
     * canResume is cleared so the next saveGame stores false and a finished game cannot be
     * resumed; gameState is unchanged, so the game keeps drawing beneath the dialog.
     */
    public void showDialog(int score, int bestScore) {
        canResume = false;
        dialogScreen.setScore(score, bestScore);
        dialogScreen.show();
        isDialogVisible = true;
    }

    public void showMenu() {
        menuScreen.setResume(canResume);
        menuScreen.show();
        gameState = Constants.MENU_IS_SHOWN;
        isDialogVisible = false;
    }

    /**
     * On first run (showHelp defaults to true) help is shown instead and the flag cleared;
     * closeHelp then calls showGame(false), so a resume request in that case becomes a new puzzle.
     */
    public void showGame(boolean resume) {
        if (savedData.getBoolean("showHelp", true)) {
            helpScreen.show();
            gameState = Constants.HELP_IS_SHOWN_NEXT_GAME;
            savedData.putBoolean("showHelp", false);
            savedData.flush();
        } else {
            if (resume) {
                // Keys value1..value12 map positionally to the parameters saveGame writes them
                // from.
                gameScreen.loadGame(savedData.getString("saveString"),
                        savedData.getInteger("value1"),
                        savedData.getInteger("value2"),
                        savedData.getInteger("value3"),
                        savedData.getInteger("value4"),
                        savedData.getInteger("value5"),
                        savedData.getInteger("value6"),
                        savedData.getInteger("value7"),
                        savedData.getInteger("value8"),
                        savedData.getInteger("value9"),
                        savedData.getInteger("value10"),
                        savedData.getInteger("value11"),
                        savedData.getInteger("value12"));
            } else {
                gameScreen.makeNewPuzzle();
            }
            gameScreen.show();
            gameState = Constants.GAME_IS_SHOWN;
        }
    }

    @Override
    public void dispose() {
        // Any exception is swallowed so super.dispose still runs; the fonts are reached through
        // the styles because font1 only holds the last one generated.
        try {
            assetManager.dispose();
            atlasBoard.dispose();
            skinBoard.dispose();
            font1.dispose();
            labelStyle.font.dispose();
            textButtonStyle.font.dispose();
            buttonStyleMenu.font.dispose();
            labelStyleHelp.font.dispose();
            btnTexture.dispose();
            btnPressedTexture.dispose();
        } catch (Exception ignored) {
        }
        super.dispose();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * Next goes straight to a new puzzle; gameState stays GAME_IS_SHOWN and the dialog simply
     * stops drawing.
     */
    public void closeDialog() {
        gameScreen.makeNewPuzzle();
        gameScreen.show();
        isDialogVisible = false;
    }

    /**
     * canResume is stored alongside the board and the twelve values, and flush writes them to
     * storage at once.
     */
    public void saveGame(String saveString, int score, int scoreX3, int scoreX7, int addBonuses1, int addBonuses2, int addBonuses3,
                         int bonnus1Score, int bonnus2Score, int bonnus3Score, int bonnus1ScoreToGet, int bonnus2ScoreToGet,
                         int bonnus3ScoreToGet) {
        savedData.putString("saveString", saveString);
        savedData.putBoolean("canResume", canResume);
        savedData.putInteger("value1", score);
        savedData.putInteger("value2", scoreX3);
        savedData.putInteger("value3", scoreX7);
        savedData.putInteger("value4", addBonuses1);
        savedData.putInteger("value5", addBonuses2);
        savedData.putInteger("value6", addBonuses3);
        savedData.putInteger("value7", bonnus1Score);
        savedData.putInteger("value8", bonnus2Score);
        savedData.putInteger("value9", bonnus3Score);
        savedData.putInteger("value10", bonnus1ScoreToGet);
        savedData.putInteger("value11", bonnus2ScoreToGet);
        savedData.putInteger("value12", bonnus3ScoreToGet);
        savedData.flush();
    }

    public void showLeaderBoards() {
        gameListener.showLeadreboards();
    }

    public void showAchivements() {
        gameListener.showAchievements();
    }

    public interface GameListener {
        void showLeadreboards();

        void showAchievements();

        void sendAchivementScore(int score);

        void share();

        void moreGames();

        void exitApp();

        void putScoreInToLeaderboard(int score);

        void sendGamePlayed();

        void showInterstitial();
    }

    public void sendAchivementScore(int score) {
        gameListener.sendAchivementScore(score);
        Gdx.app.log("AchCore", String.valueOf(score));
    }

    public void share() {
        gameListener.share();
    }

    public void exitApp() {
        gameListener.exitApp();
    }

    public void moreGames() {
        gameListener.moreGames();
    }

    /**
     * Overwrites MaxScore unconditionally; the only shown caller is DialogScreen.setScore when
     * score equals the best.
     */
    public void updateMaxScore(int score) {
        savedData.putInteger("MaxScore", score);
        savedData.flush();
    }

    /**
     * After showMenu the state is MENU_IS_SHOWN, so the second check fails; at most one branch
     * takes effect.
     */
    public void closeHelp() {
        if (gameState == Constants.HELP_IS_SHOWN_NEXT_MENU) {
            showMenu();
        }
        if (gameState == Constants.HELP_IS_SHOWN_NEXT_GAME) {
            showGame(false);
        }
    }

    public void putScoreInToLeaderboard(int score) {
        gameListener.putScoreInToLeaderboard(score);
    }

    /**
     * Opening help from the menu also clears the first-run flag, so starting a game afterwards
     * skips it.
     */
    public void showHelp() {
        savedData.putBoolean("showHelp", false);
        savedData.flush();
        helpScreen.show();
        gameState = Constants.HELP_IS_SHOWN_NEXT_MENU;
    }

    public void putGamePlayed() {
        gameListener.sendGamePlayed();
    }

    public void showInterstitial() {
        gameListener.showInterstitial();
    }
}
