/*
 * Builds the main menu on one Stage. A top strip holds share, leaderboard and achievement icons,
 * and a full-screen table stacks the title image above the Resume, Play, More Games and Help
 * buttons. Every click calls straight into the GdxGame singleton. show makes Escape/Back exit the
 * app, and setResume lets the caller show or hide the Resume button.
 */
package link.foggy.blocks.tower;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class MenuScreen implements Screen{
	
	private Stage stage;
	private Table table;
	private Table tableTop;
	private ImageButton btnLeaderbords;
	private ImageButton btnAchievments;
	private ImageButton btnShare;
	private Image imageTitle;
	private TextButton buttonPlay;
	private TextButton buttonResume;
    private TextButton buttonMoreGames;
	private TextButton buttonHelp;

	public MenuScreen() {

          // The layout is computed once from the screen size at creation; resize is empty.
          stage = new Stage();
          table = new Table();
		    // The table covers the whole stage, so its column of cells is centered on screen.
		    table.setFillParent(true);

          tableTop = new Table();
          // Top strip one button height tall, placed against the top edge and spanning the full
          // width.
          tableTop.setY(Gdx.graphics.getHeight() - Sizes.menuButtonSize);
		    tableTop.setHeight(Sizes.menuButtonSize);
		    tableTop.setWidth(Gdx.graphics.getWidth());

          // Each icon button takes an up image and a pressed image from the play-services atlas.
          btnLeaderbords = new ImageButton(new SpriteDrawable(GdxGame.getInstance().atlasPlayServices.createSprite("lead1")),
                                           new SpriteDrawable(GdxGame.getInstance().atlasPlayServices.createSprite("lead2")));
          btnLeaderbords.addListener(new ChangeListener() {
			  @Override
			  public void changed(ChangeEvent event, Actor actor) {
				  GdxGame.getInstance().showLeaderBoards();
			  }
		  });
          btnAchievments = new ImageButton(new SpriteDrawable(GdxGame.getInstance().atlasPlayServices.createSprite("ach1")),
                                  new SpriteDrawable(GdxGame.getInstance().atlasPlayServices.createSprite("ach2")));
          btnAchievments.addListener(new ChangeListener() {
			  @Override
			  public void changed(ChangeEvent event, Actor actor) {
				  GdxGame.getInstance().showAchivements();
			  }
		  });
          btnShare = new ImageButton(new SpriteDrawable(GdxGame.getInstance().atlasPlayServices.createSprite("Share3")),
                                  new SpriteDrawable(GdxGame.getInstance().atlasPlayServices.createSprite("Share2")));
          btnShare.addListener(new ChangeListener() {
			  @Override
			  public void changed(ChangeEvent event, Actor actor) {
				  GdxGame.getInstance().share();
			  }
		  });
		// The share icon is twice as wide as it is tall, e.g. 84 by 42 with menuButtonSize 60. It
		// expands to take the free width and sits to the left, which pushes the other two icons to
		// the right edge.
		tableTop.add(btnShare).size(Sizes.menuButtonSize * 0.7f * 2, Sizes.menuButtonSize * 0.7f).align(Align.left).fillX().expandX().padLeft(Sizes.menuButtonSize * 0.3f);
		// Square icons 70% of the button size, each followed by a gap of 30% of it.
		tableTop.add(btnLeaderbords).size(Sizes.menuButtonSize*0.7f).padRight(Sizes.menuButtonSize*0.3f);
        tableTop.add(btnAchievments).size(Sizes.menuButtonSize*0.7f).padRight(Sizes.menuButtonSize*0.3f);

          // The title drawable comes from the shared board skin, scaled to fit while keeping its
          // proportions.
          imageTitle = new Image(GdxGame.getInstance().skinBoard.getDrawable("title2"));
          imageTitle.setScaling(Scaling.fit);
		
		    buttonPlay = new TextButton(GdxGame.getInstance().getLocalizedString("Play"), GdxGame.getInstance().buttonStyleMenu);
        buttonPlay.setColor(Colors.getButtonColor(1));
         buttonPlay.addListener(new ChangeListener() {
			  @Override
			  public void changed(ChangeEvent event, Actor actor) {
                  // Play passes false, whereas Resume passes true to the same call.
                  GdxGame.getInstance().showGame(false);
			  }
		  });

        buttonResume = new TextButton(GdxGame.getInstance().getLocalizedString("Resume"), GdxGame.getInstance().buttonStyleMenu);
        buttonResume.setColor(Colors.getLeadersBoardColor());
          buttonResume.addListener(new ChangeListener() {
              @Override
              public void changed(ChangeEvent event, Actor actor) {
                  GdxGame.getInstance().showGame(true);
              }
          });

          buttonMoreGames = new TextButton(GdxGame.getInstance().getLocalizedString("MoreGamesMenu"), GdxGame.getInstance().buttonStyleMenu);
          buttonMoreGames.setColor(Colors.getButtonColor(2));
          buttonMoreGames.addListener(new ChangeListener() {
              @Override
              public void changed(ChangeEvent event, Actor actor) {
                  GdxGame.getInstance().moreGames();
              }
          });

          buttonHelp = new TextButton(GdxGame.getInstance().getLocalizedString("Help"), GdxGame.getInstance().buttonStyleMenu);
		  buttonHelp.setColor(Colors.getButtonColor(3));
          buttonHelp.addListener(new ChangeListener() {
              @Override
              public void changed(ChangeEvent event, Actor actor) {
                  GdxGame.getInstance().showHelp();
              }
          });

		  // The title is half the screen width tall, e.g. 240 on a 480-wide screen, with one
		  // button height of space below it.
		  table.add(imageTitle).expandX().fillX().height(Gdx.graphics.getWidth() / 2).padBottom(Sizes.menuButtonSize);
		  table.row();
		  table.add(buttonResume).height(Sizes.menuButtonSize).expandX().fillX();
          table.row();
		  table.add(buttonPlay).height(Sizes.menuButtonSize).expandX().fillX();
          table.row();
          table.add(buttonMoreGames).height(Sizes.menuButtonSize).expandX().fillX();
          table.row();
		  table.add(buttonHelp).height(Sizes.menuButtonSize).expandX().fillX();

        // The bottom padding equals the banner height, so the centered column sits above the
        // banner strip.
        table.padBottom(Sizes.bannerHeigth);
		
		  stage.addActor(table);
          // The top strip is added last, so it is drawn over the main table where they overlap.
          stage.addActor(tableTop);
      }

    @Override
    public void show() {
        // The key handler comes before the stage, so Escape/Back is seen first.
        InputMultiplexer inputm = new InputMultiplexer();
        InputProcessor backProcessor = new InputAdapter(){
            @Override
            public boolean keyDown(int keycode){
                if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK){
                    // Back from the main menu leaves the app. Returning false still passes the key
                    // on to the stage.
                    GdxGame.getInstance().exitApp();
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
		stage.dispose();
	}

    /**
     * Hides or shows Resume; it affects visibility only and leaves the button's listener in place.
     */
    public void setResume(boolean resume){
        buttonResume.setVisible(resume);
    }
}
