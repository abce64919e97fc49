/*
 * Runs one round of a tap-to-clear block puzzle on a 10-column by 15-row grid of BoardActor cells,
 * drawn through a scene2d Stage. A tap goes to touchDown: a plain tile flood-fills its same-type
 * neighbours and clears the group if it holds three or more, while tile types 7, 8 and 9 clear a
 * row, a column or a 3x3 area, and any bonus caught in an effect fires in turn. Each cleared cell
 * goes through addScore, which updates the score, its check copies, achievements and the bonus
 * counters that getRandomBlock later spends. After a clear, fillEmpty drops tiles and spawns new
 * ones, then checkIfGameOver probes every cell for a remaining move. makeSave and loadGame turn
 * the grid and counters into a digit string and back.
 */
package link.foggy.blocks.tower;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Random;

public class GameScreen implements Screen {

	
	/**
	 * Next score at which an achievement is sent; addScore raises it in steps of 500 up to 3000.
	 */
	private int achivemetnGoal =  500;
	/**
	 * Bonus tiles of types 7, 8 and 9 still owed; getRandomBlock spends them on the next cells it
	 * fills.
	 */
	private int addBonuses1 = 0;
	private int addBonuses2 = 0;
	private int addBonuses3 = 0;
	/**
	 * Points gathered toward the next bonus of each kind; putScoreInBonuses carries over the
	 * excess past each threshold.
	 */
	private int bonnus1Score = 0;
	private int bonnus2Score =  0;
	private int bonnus3Score = 0;
	/**
	 * Thresholds for the three bonus kinds; each grows by 10% once it is passed.
	 */
	private int bonnus1ScoreToGet = Constants.TO_GET_BONUS1;
	private int bonnus2ScoreToGet = Constants.TO_GET_BONUS2;
	private int bonnus3ScoreToGet = Constants.TO_GET_BONUS3;
	
	private Actor touchedActor;
	private BoardActor touchedBoardActor;
	private ScoreLabel bestScoreLabel;
	private ScoreLabel scoreLabel;
	
	private Table table;
	/**
	 * Holds every cell actor; its position is the board's lower-left corner, so cell coordinates
	 * from BoardCalculator are relative to it.
	 */
	private Group gameBoard;
	
	private int gameColumns = 10;
	private int gameRows = 15;
	/**
	 * Empty label that reserves the board's area in the table layout; its bounds size the board.
	 */
	private Label dummy;
	
	/**
	 * Indexed [column][row] with row 0 at the bottom; the actors stay in their slots and only
	 * their types and positions change.
	 */
	private BoardActor[][] cells;
	private int bestScore = 0;
	private int score = 0;
	/**
	 * Three and seven times the score, rebuilt on every addScore; isScoreOk cuts the score down to
	 * match them.
	 */
	private int scoreX3 = 0;
	private int scoreX7 = 0;
	private BoardCalculator boardCalculator;
	/**
	 * Picks which of two end colours the next bonus 7 colour cycle heads toward.
	 */
	private boolean toWhite7 = false;
	private int currentColor7 = 0;
	private boolean toWhite8 = false;
	private int currentColor8 = 0;
	/**
	 * Scratch fields reused across calls.
	 */
	private MoveToAction CellMove;
	private CellsXY Cell;
	/**
	 * Work queue of the flood fill in isLargeEnougthGroup; cleared at the start of each call.
	 */
	private ArrayList<CellsXY> UnProccessedCells = new ArrayList<GameScreen.CellsXY>();
	private boolean isLargeEnougthGroupRES = false;
	private Random random;
	/**
	 * Pooled colour actions; render replaces each one with a fresh action once it has finished.
	 */
	private ColorAction bonus7ColorChange = Actions.action(ColorAction.class);
	private ColorAction bonus8ColorChange = Actions.action(ColorAction.class);
	/**
	 * Labels with blank text whose only job is to carry the pulsing bonus colours that render
	 * hands to BoardActor.
	 */
	private Label bonus7dummy;
	private Label bonus8dummy;
	private Stage stage;
	private SpriteBatch batch;
	private ParticleEffect particleEffect;
	TextButton bannerButton;


	public GameScreen() {

	    

		bonus7dummy = new Label(" ", GdxGame.getInstance().labelStyle);
		bonus8dummy =new Label(" ", GdxGame.getInstance().labelStyle);
		bonus7ColorChange.setDuration(Time.BONUS_CHANGE7);
		bonus8ColorChange.setDuration(Time.BONUS_CHANGE8);
		
		batch = new SpriteBatch();
	    particleEffect = new ParticleEffect();
	    particleEffect.load(Gdx.files.internal("Particles/spark.p"), Gdx.files.internal("Particles/"));
	    particleEffect.scaleEffect(0.5f);
		
		
		bannerButton = new TextButton("tower-games.example", GdxGame.getInstance().textButtonStyle);
		
		bannerButton.setHeight(Sizes.bannerHeigth);
		bannerButton.setWidth(Gdx.graphics.getWidth());
		
		// The banner opens the score dialog with the current and best scores.
		bannerButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GdxGame.getInstance().showDialog(score, bestScore);
				
			}
		});
		
		
		
		random = new Random();
		stage = new Stage();
		table = new Table();
		gameBoard = new Group();

		table.setFillParent(true);

		scoreLabel = new ScoreLabel(GdxGame.getInstance()
				.getLocalizedString("Score"), GdxGame.getInstance().textButtonStyle);
		scoreLabel.setColor(Colors.getButtonColor(1));

		bestScoreLabel = new ScoreLabel(GdxGame.getInstance().getLocalizedString(
				"BestScore"), GdxGame.getInstance().textButtonStyle);
		bestScoreLabel.setColor(Colors.getButtonColor(2));

		dummy = new Label(" ", GdxGame.getInstance().labelStyle);

		table.setDebug(false);

		table.add(scoreLabel).width(Gdx.graphics.getWidth() * 0.4f).align(Align.left)
				.height(Sizes.menuButtonSize * 1.5f);
		table.add(bestScoreLabel).width(Gdx.graphics.getWidth() * 0.4f)
				.align(Align.right).height(Sizes.menuButtonSize * 1.5f);

		table.row().padTop(Sizes.dialogButtonSize);

		// The dummy cell spans both columns and takes all remaining space, keeping a banner-high
		// gap below it.
		table.add(dummy).expand().colspan(2).fill().padBottom(Sizes.bannerHeigth);

		stage.addActor(table);
		// Forcing the layout now gives dummy its final size and position, which BoardCalculator
		// reads next; without it the board would be sized from a label that has not been laid out.
		table.invalidate();
		table.validate();

		boardCalculator = new BoardCalculator();
		boardCalculator.setRows(gameRows);
		boardCalculator.setColumns(gameColumns);
		boardCalculator.setWidth(dummy.getWidth());
		boardCalculator.setHeigth(dummy.getHeight());
		// Zero margins and square cells; BoardCalculator fits a gameColumns by gameRows grid into
		// the dummy's bounds.
		boardCalculator.setboardMargins(0);
		boardCalculator.setcellMargins(0);
		boardCalculator.setCellsIsSquare(true);
		boardCalculator.setBoardLeftBottomXY(dummy.getX(), dummy.getY());
		boardCalculator.calculate();

		CellScoreLabel.setStaticSize(boardCalculator.getCellWidth(),
				boardCalculator.getCellHeigth());

		cells = new BoardActor[gameColumns][gameRows];

		for (int x = 0; x < gameColumns; x++) {
			for (int y = 0; y < gameRows; y++) {

				cells[x][y] = new BoardActor();
				cells[x][y].setName(Constants.BOARD_ACTOR_NAME);
				cells[x][y].setSize(boardCalculator.getCellWidth(),
						boardCalculator.getCellHeigth());
				// No bonuses are owed yet, so every starting cell gets a plain type from 1 to
				// Constants.MAX_TILE_TYPES.
				cells[x][y].setTypeAndPostion(getRandomBlock(),
						boardCalculator.getCellX(x), boardCalculator.getCellY(y));
				cells[x][y].setOrigin(Align.center);
				// Lets the touch handler map a hit actor back to its slot in cells.
				cells[x][y].setArrayXY(x, y);

				gameBoard.addActor(cells[x][y]);

			}
		}

		gameBoard.setPosition(boardCalculator.getBoardX(),
				boardCalculator.getBoardY());

		stage.addActor(gameBoard);
		
		// Added after the board, so the banner draws above it.
		stage.addActor(bannerButton);
		
		stage.addActor(bonus7dummy);
		stage.addActor(bonus8dummy);
	}

	@Override
	public void show() {
		
		GdxGame.getInstance().showInterstitial();
		
	       InputProcessor inputProcessor = new InputProcessor() {

	            @Override
	            public boolean keyUp(int keycode) {
	                return false;
	            }

	            @Override
	            public boolean keyDown(int keycode) {
	                // Back or Escape saves the grid before leaving for the menu.
	                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
	                	
	                	makeSave();
	                	GdxGame.getInstance().showMenu();
	                	
	                }
	                return false;
	            }

	            @Override
	            public boolean keyTyped(char character) {
	                return false;
	            }

	            @Override
	            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
	            	
	            	
	            	    // Converts the y-down screen point to the board group's local coordinates:
	            	    // flip y against the window height, then subtract the group offset.
	            	    // Example: on an 800-pixel-high window with the board at y 100, a tap at
	            	    // screenY 500 becomes local y 200.
	            	    touchedActor = gameBoard.hit(screenX - gameBoard.getX(), Gdx.graphics.getHeight() - screenY - gameBoard.getY(), true);
	            	    
	            	    // == compares references. It matches because setName got this same
	            	    // constant, and Java interns string constants.
	            	    if(touchedActor != null && touchedActor.getName() == Constants.BOARD_ACTOR_NAME){	  
	            	    
	            	    touchedBoardActor = (BoardActor)touchedActor;
	            	    
	            	    // Types above Constants.MAX_TILE_TYPES are bonuses and fire with no group
	            	    // check; their sweep also reaches the touched cell, which then goes
	            	    // through activateBonus like any caught bonus.
	            	    if(touchedBoardActor.type > Constants.MAX_TILE_TYPES){
	            	    	if(touchedBoardActor.type == 7){
	            	    		activateBonus1(touchedBoardActor.arrayY);
	                	    	        fillEmpty();
	                	    	        if(checkIfGameOver() == true)
	          		            		  GdxGame.getInstance().showDialog(score, bestScore);
	            	    	}
	            	    	else if(touchedBoardActor.type == 8){
	            	    		activateBonus2(touchedBoardActor.arrayX);
	            	    	        fillEmpty();
	            	    	        if(checkIfGameOver() == true)
	          		            		  GdxGame.getInstance().showDialog(score, bestScore);
	            	    	}
	            	    	else if(touchedBoardActor.type == 9){
	            	    		activateBonus3(touchedBoardActor.arrayX, touchedBoardActor.arrayY);
	               	    	        fillEmpty();
	               	    	        if(checkIfGameOver() == true)
	             		            		  GdxGame.getInstance().showDialog(score, bestScore);
	            	    	}
	  	                }
	            	    else
	            	    if(isLargeEnougthGroup(touchedBoardActor.arrayX, touchedBoardActor.arrayY, true) == true){
	            	        // The board is refilled before the game-over probe because the probe
	            	        // reads tile types, which fillEmpty sets at once while the drop
	            	        // animations run on.
	            	        fillEmpty();
	            	        if(checkIfGameOver() == true)
	            		            		  GdxGame.getInstance().showDialog(score, bestScore);
	            	    }
	            	    }
	            	    
	                return false;
	            }

	            @Override
	            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
	                return false;
	            }

	            @Override
	            public boolean touchDragged(int screenX, int screenY, int pointer) {
	                return false;
	            }

	            @Override
	            public boolean mouseMoved(int screenX, int screenY) {
	                return false;
	            }

	            @Override
	            public boolean scrolled(float amountX, float amountY) {
	                return false;
	            }
	        };

	       
			// The stage gets events first, so a touch it handles, such as one on the banner
			// button, stops there and never reaches the board handler.
			InputMultiplexer inputMultiplexer = new InputMultiplexer();

			inputMultiplexer.addProcessor(stage);
			inputMultiplexer.addProcessor(inputProcessor);

			Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void render(float delta) {
		
		 // When the previous colour action has ended and left the actor, a fresh one is queued
		 // toward the other colour, so the bonus 7 colour pulses without end. Example: toWhite7
		 // false picks FIREBRICK and sets it true, so the next cycle picks RED.
		 if(bonus7dummy.getActions().size == 0){
			bonus7ColorChange = Actions.action(ColorAction.class);
			bonus7ColorChange.setDuration(Time.BONUS_CHANGE7);
			if(toWhite7){
				bonus7ColorChange.setEndColor(Color.RED);
				toWhite7 = false;
			}
			else{
				bonus7ColorChange.setEndColor(Color.FIREBRICK);
				toWhite7 = true;
			}
			bonus7dummy.addAction(bonus7ColorChange);
		}
		// Same pulse for bonus 8, with its own duration and pair of colours.
		if(bonus8dummy.getActions().size == 0){
			bonus8ColorChange = Actions.action(ColorAction.class);
			bonus8ColorChange.setDuration(Time.BONUS_CHANGE8);
			if(toWhite8){
				bonus8ColorChange.setEndColor(Colors.parseColor("4286f4"));
				toWhite8 = false;
			}
			else{
				bonus8ColorChange.setEndColor(Color.BLUE);
				toWhite8 = true;
			}
			bonus8dummy.addAction(bonus8ColorChange);
		}
		
		// BoardActor gets the current pulse colours every frame, before the stage acts and draws.
		BoardActor.bonusColor7 = bonus7dummy.getColor();
		BoardActor.bonusColor8 = bonus8dummy.getColor();

		
	    stage.act(delta);
	    stage.draw();
	    
	    batch.begin();
	    particleEffect.setPosition(cells[2][6].getX(), cells[2][6].getY());
	    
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
		// Leaving the screen saves the round, as the Back key does.
		makeSave();
	}

	@Override
	public void dispose() {
		stage.dispose();
		batch.dispose();
		particleEffect.dispose();
	}

	public void setBestScore(int bestScore) {
		this.bestScore = bestScore;
		// Keeps the field and the shown label in step; addScore raises both when the score passes
		// the best.
		bestScoreLabel.setCurrentAndEndNumber(bestScore);
	}

	public int getCellScoreLabelSize() {

		// Cell height truncated to whole units.
		return (int) boardCalculator.getCellHeigth();
	}

	
	

	/**
	 * Breadth-first flood fill from the touched cell over its four same-type neighbours, marking
	 * each reached cell with ingroup. It then counts marked cells over the whole board, so every
	 * ingroup flag must be false on entry. With playerMove a group of three or more is cleared and
	 * scored; otherwise, and for smaller groups, the flags are reset and the result only reports
	 * whether the group reached three.
	 */
	private boolean isLargeEnougthGroup(int touchedX, int touchedY, boolean playerMove){	
	
		isLargeEnougthGroupRES = false;
		
	       UnProccessedCells.clear();
		   UnProccessedCells.add(new CellsXY(touchedX, touchedY));
		   cells[touchedX][touchedY].pathalgoritm_length = 1;
		   int number =  cells[touchedX][touchedY].getType();
		   cells[touchedX][touchedY].ingroup = true;
		   
                    while(UnProccessedCells.size()>0){	
		
		            // remove(0) takes the oldest entry, so cells are visited in order of distance
		            // from the touched one.
		            Cell = UnProccessedCells.remove(0);
		    
		            // Each neighbour is bounds-checked before indexing, and a cell is marked as it
		            // is queued, so no cell enters the queue twice.
		            if((Cell.X-1 > -1) && (cells[Cell.X-1][Cell.Y].getType() == number && cells[Cell.X-1][Cell.Y].ingroup == false)){
		               
				     UnProccessedCells.add(new CellsXY(Cell.X-1, Cell.Y));
				     cells[Cell.X-1][Cell.Y].ingroup = true;
				     cells[Cell.X-1][Cell.Y].pathalgoritm_length = cells[Cell.X][Cell.Y].pathalgoritm_length + 1;
			    }
		    
		            if((Cell.X+1 < gameColumns) && (cells[Cell.X+1][Cell.Y].getType() == number && cells[Cell.X + 1][Cell.Y].ingroup == false)){
			   
				     UnProccessedCells.add(new CellsXY(Cell.X+1, Cell.Y));
				     cells[Cell.X+1][Cell.Y].ingroup = true;
				     cells[Cell.X+1][Cell.Y].pathalgoritm_length = cells[Cell.X][Cell.Y].pathalgoritm_length + 1;
			    }
		    
		            if((Cell.Y-1 > -1) && (cells[Cell.X][Cell.Y-1].getType() == number && cells[Cell.X][Cell.Y-1].ingroup == false)){
			   
				     UnProccessedCells.add(new CellsXY(Cell.X, Cell.Y-1));
				     cells[Cell.X][Cell.Y-1].ingroup = true;
				     cells[Cell.X][Cell.Y-1].pathalgoritm_length = cells[Cell.X][Cell.Y].pathalgoritm_length + 1;
			    }
		    
		            if((Cell.Y+1 < gameRows) && (cells[Cell.X][Cell.Y+1].getType() == number && cells[Cell.X][Cell.Y+1].ingroup == false)){

				     UnProccessedCells.add(new CellsXY(Cell.X, Cell.Y+1));
				     cells[Cell.X][Cell.Y+1].ingroup = true;
				     cells[Cell.X][Cell.Y+1].pathalgoritm_length = cells[Cell.X][Cell.Y].pathalgoritm_length + 1;
			    }
		
	    }
		
	                    // Counting the whole board instead of the queue works only because no
	                    // other cell carries a mark.
	                    int count = 0;
		                for(int i = 0; i<gameColumns; i++){
			                   for(int j = 0; j<gameRows; j++){
				                    if(cells[i][j].ingroup == true ){
					             count += 1;
				    }
			    }
		    }

		                if(playerMove){
		                if(count > 2){
		                	
		                	isLargeEnougthGroupRES = true;
		                	 
		                	for(int x = 0; x < gameColumns; x++){
		                	    for(int y = 0; y < gameRows; y++){
		                		if(cells[x][y].ingroup == true){
		                		    cells[x][y].setEmpty();
		                		    cells[x][y].setVisible(false);
		                		    // Each cell of the group scores count minus 2, so a group of 5
		                		    // scores 3 per cell, 15 in all, and a group of 3 scores 1 per
		                		    // cell.
		                		    addScore(count-2, x, y);
		                		}
		                	    }
		                	  }
		                }
		                else{
		                	// A group that is too small has its flags cleared so the next flood
		                	// fill starts clean.
		                	for(int x = 0; x < gameColumns; x++){
		                	    for(int y = 0; y < gameRows; y++){
		                		cells[x][y].ingroup = false;
		                		cells[x][y].pathalgoritm_length = 0;
		                	    }
		                	}	
		                }
		                }
		                else{

		                	// Probe mode for checkIfGameOver: nothing is cleared, and the flags
		                	// are reset either way.
		                	if(count > 2)isLargeEnougthGroupRES = true;
		                	
		                	for(int x = 0; x < gameColumns; x++){
	                	    for(int y = 0; y < gameRows; y++){
	                		cells[x][y].ingroup = false;
	                		cells[x][y].pathalgoritm_length = 0;
	                	    }
	                	} 
		                	
		                }

		        
		                return isLargeEnougthGroupRES;
		        }

	/**
	 * Refills the board in two passes per column, moving types rather than actors: first tiles
	 * fall into gaps, then new tiles drop into the cells left empty at the top.
	 */
	private void fillEmpty(){
	    
		for(int x = 0; x < gameColumns; x++){
		    // Stops one short of the top row, since nothing lies above it to fall in.
		    for(int y = 0; y < gameRows-1; y++){
			 
			    if(cells[x][y].empty == true){
				  
				    // Finds the nearest filled cell above the gap; because y scans upward, the
				    // slot emptied here is handled when y reaches it.
				    for(int k=y+1; k<gameRows ;k++){
						
					     if(cells[x][k].empty == false){
						  
							// Duration grows with the fall distance, so every tile falls at the
							// same speed. Example: a gap at row 2 filled from row 5 takes 3 times
							// Time.CELL_FALL.
							CellMove = Actions.moveTo(boardCalculator.getCellX(x), boardCalculator.getCellY(y), (k-y)*Time.CELL_FALL,  Interpolation.linear);
							// The gap's actor takes the upper tile's type and starts at the upper
							// cell's position, then animates down, so the tile appears to fall.
							cells[x][y].setTypeAndPostion(cells[x][k].getType(), boardCalculator.getCellX(x), boardCalculator.getCellY(k));
							cells[x][y].addDropAction(CellMove);
							// A z-index beyond the child count puts the actor last in the group,
							// so the falling tile draws above the others.
							cells[x][y].setZIndex(1000);
							cells[x][y].empty = false;
							cells[x][k].empty = true;
							// The source cell becomes empty with type 0, to be filled later in
							// this loop or by the second pass.
							cells[x][k].setTypeAndPostion(0, boardCalculator.getCellX(x), boardCalculator.getCellY(k));
							break;
					    }
				    }
			    }
		    }
		}
      
		// After the first pass every remaining gap in a column sits at its top.
		for(int x = 0; x < gameColumns; x++){
		    int newAdded = 0;
		    for(int y = 0; y < gameRows; y++){
			
			    if(cells[x][y].empty == true && cells[x][y].empty == true){
				newAdded++;
				// Each new tile starts newAdded cells above the top row and its duration matches
				// its distance. Example with 15 rows and rows 13 and 14 empty: row 13 starts 1
				// cell above row 14 and falls 2 rows over 2 steps, and row 14 starts 2 cells above
				// it and also falls 2 rows over 2 steps.
				CellMove = Actions.moveTo(boardCalculator.getCellX(x), boardCalculator.getCellY(y), (gameRows-y-1+newAdded)*Time.CELL_FALL,  Interpolation.linear);
				cells[x][y].setPosition(boardCalculator.getCellX(x), boardCalculator.getCellY(gameRows-1) + (boardCalculator.getCellHeigth() + boardCalculator.getCellMargin()) * newAdded);
		      	    // getRandomBlock may hand out an owed bonus here.
		      	    cells[x][y].setTypeAndPostion(getRandomBlock(), boardCalculator.getCellX(x), boardCalculator.getCellY(gameRows-1) + (boardCalculator.getCellHeigth() +  boardCalculator.getCellMargin()) * newAdded);
		      	    cells[x][y].addDropAction(CellMove);
		      	    cells[x][y].empty = false;
		      	
		      }
		    }
		}

	}
	
	/**
	 * The game is over when no cell starts a group of three or more and no bonus tile is left; the
	 * scan stops at the first playable cell. Each probe is a full flood fill, so a stuck board
	 * costs one fill per cell.
	 */
	private boolean checkIfGameOver(){
		boolean result = true;
		for(int i = 0; i < gameColumns; i++){
		    for(int j = 0; j < gameRows; j++){
			 if(isLargeEnougthGroup(i, j, false) == true
			    || cells[i][j].type > Constants.MAX_TILE_TYPES){
			     result = false;
			     break;
			 }
		    }
		    if(result == false)break;
		}
		
		// On game over the play count is recorded and the score is checked against its copies
		// before it goes to the leaderboard.
		if(result){
			
			GdxGame.getInstance().putGamePlayed();
			
			isScoreOk();
			GdxGame.getInstance().putScoreInToLeaderboard(score);
		}
		
		return result;
	}
	
	/**
	 * Starts a fresh round; bestScore is kept.
	 */
	public void makeNewPuzzle(){
		achivemetnGoal =  500;
		addBonuses1 = 0;
		addBonuses2 = 0;
		addBonuses3 = 0;
		bonnus1Score = 0;
		bonnus2Score =  0;
		bonnus3Score = 0;
		bonnus1ScoreToGet = Constants.TO_GET_BONUS1;
		bonnus2ScoreToGet = Constants.TO_GET_BONUS2;
		bonnus3ScoreToGet = Constants.TO_GET_BONUS3;
		score = 0; 
		scoreX3 = 0;
		scoreX7 = 0;
		 
		   scoreLabel.setCurrentAndEndNumber(0);
		   
		// Owed bonuses were zeroed above, so the refill is all plain tiles; clearing actions stops
		// any drop animation still running.
		for(int x = 0; x < gameColumns; x++){
		    for(int y = 0; y < gameRows; y++){
		    	cells[x][y].getActions().clear();
		    	cells[x][y].setSize(boardCalculator.getCellWidth(), boardCalculator.getCellHeigth());
		    	cells[x][y].setTypeAndPostion(getRandomBlock(), boardCalculator.getCellX(x), boardCalculator.getCellY(y));
		    }
		}
	}

	
	// The score is also kept as x3 and x7 copies; a score that disagrees with them is cut back.
	private void isScoreOk(){
		// Example: a score of 100 with scoreX3 at 300 and scoreX7 at 700 stays 100, while a score
		// of 150 with the same copies drops to 100. Integer division rounds down.
		if(scoreX3 / 3 < score)score = scoreX3/3;
		if(scoreX7 / 7 < score)score = scoreX7/7;
	}
	
	/**
	 * Clears one cell, credits number points and shows them as a floating label over that cell.
	 */
	private void addScore(int number, int x, int y){
		
		   // Clearing here as well lets bonus effects pass a cell straight to addScore.
		   cells[x][y].setEmpty();
		   cells[x][y].setVisible(false);
		   // The score is checked against its copies before adding, and the copies are rebuilt
		   // afterwards, so they agree again at the next check.
		   isScoreOk();
		   score += number;
		   putScoreInBonuses(number);
		   scoreX3 = score*3;
		   scoreX7 = score*7;
		   
		   // The pooled label goes on the stage, not the board group, so the board offset is added
		   // to the cell's local position.
		   CellScoreLabel cellScore = GdxGame.getInstance().cellScoreLabelPool.obtain();
		   
		   cellScore.setText(String.valueOf(number));
		   cellScore.setPosition(boardCalculator.getCellX(x) + boardCalculator.getBoardX(), boardCalculator.getCellY(y) + boardCalculator.getBoardY());
		   
		   cellScore.init(Color.WHITE);
		   stage.addActor(cellScore);
		   
		   scoreLabel.newEndNumber(score);
		   if(bestScore < score){
		       bestScore = score;
		       bestScoreLabel.newEndNumber(bestScore);
		   }
		   
		   // Only one step is passed per call: a jump from 450 to 1100 sends the 500 achievement
		   // here and the 1000 one on the next call.
		   if(score >= achivemetnGoal){
			   if(achivemetnGoal == 500){
				   GdxGame.getInstance().sendAchivementScore(achivemetnGoal);
			       achivemetnGoal = 1000;
			   }
			   else	if(achivemetnGoal == 1000){
				   GdxGame.getInstance().sendAchivementScore(achivemetnGoal);
				   achivemetnGoal = 1500;
			   }
			   else
			   if(achivemetnGoal == 1500){
			       GdxGame.getInstance().sendAchivementScore(achivemetnGoal);
			       achivemetnGoal = 2000;
			   }
			   else
			   if(achivemetnGoal == 2000){
				   GdxGame.getInstance().sendAchivementScore(achivemetnGoal);
				   achivemetnGoal = 2500;
			    }
			   else
				   if(achivemetnGoal == 2500){
					   GdxGame.getInstance().sendAchivementScore(achivemetnGoal);
					   achivemetnGoal = 3000;
				   }
				   else
					   if(achivemetnGoal == 3000){
						   GdxGame.getInstance().sendAchivementScore(achivemetnGoal);
					   }
		   }
	}
	
	/**
	 * Owed bonuses go out first, one per call, in the fixed order 7, then 8, then 9; otherwise a
	 * plain type is drawn.
	 */
	private int getRandomBlock(){
       int result = 0; 
       if(addBonuses1 > 0){
    	   result = 7;
    	   addBonuses1 -= 1;
       }else
	if(addBonuses2 > 0 && result == 0){
	       
	       result = 8;
	       addBonuses2 -= 1;
	   }
       else
	if(addBonuses3 > 0 && result == 0){
	   
	     result = 9;
	     addBonuses3 -= 1;
	 }
       
       else
	if(result == 0){
	    // nextInt gives 0 to MAX_TILE_TYPES minus 1, so adding 1 leaves 0 free for an empty cell.
	    result = random.nextInt(Constants.MAX_TILE_TYPES) + 1;
	    
	}
       return result;
	}
	
	/**
	 * The parameter hides the score field; it holds only the points just earned. Example:
	 * threshold 100, progress 95 and 10 points give 105, above 100, so one bonus is owed, progress
	 * becomes 5 and the threshold 110. Only a value strictly above the threshold counts, and at
	 * most one bonus per kind is added per call.
	 */
	private void putScoreInBonuses(int score){
		bonnus1Score += score;
		   if(bonnus1Score > bonnus1ScoreToGet){
		   	addBonuses1 += 1;
		   	bonnus1Score -= bonnus1ScoreToGet;
		   	bonnus1ScoreToGet = (int) (bonnus1ScoreToGet * 1.1f);
		   }
		   bonnus2Score += score;
		   if(bonnus2Score > bonnus2ScoreToGet){
		   	addBonuses2 += 1;
		   	bonnus2Score -= bonnus2ScoreToGet;
		   	bonnus2ScoreToGet = (int) (bonnus2ScoreToGet * 1.1f);
		   }
		   bonnus3Score += score;
		   if(bonnus3Score > bonnus3ScoreToGet){
		   	addBonuses3 += 1;
		   	bonnus3Score -= bonnus3ScoreToGet;
		   	bonnus3ScoreToGet = (int) (bonnus3ScoreToGet * 1.1f);
		   }
	}
	
	
	private void activateBonus(int x, int y){
		// The type is read before addScore clears the cell.
		int type = cells[x][y].type;
		
		// Clearing the bonus first means the effect, passing over this cell, finds it empty and
		// does not fire it a second time.
		addScore(1, x, y);
		 
		if(type == 7){
	       	  activateBonus1(y);
	         }
	         else if(type == 8){
	       	  activateBonus2(x);
	         }
	         else if(type == 9){
	       	  activateBonus3(x, y);
	         }
	}
	
	private void activateBonus1(int y){
	    // Sweeps the whole row y.
	    for(int x = 0; x < gameColumns; x++){
		   removeOrActivate(x, y);
	      }
	}
	
	private void activateBonus2(int x){
	      // Sweeps the whole column x.
	      for(int y = 0; y < gameRows; y++){
		  removeOrActivate(x, y);
	      }
	}
	
	/**
	 * A plain block scores 1 point. A bonus block caught in an effect fires its own effect, so
	 * bonuses can chain. A cell that an effect has already cleared is left alone.
	 */
	private void  removeOrActivate(int x, int y){
        	    if(cells[x][y].empty == true)return;
        	    if(cells[x][y].type <= Constants.MAX_TILE_TYPES){
        		addScore(1, x, y);
        	    }
        	    else{
        		activateBonus(x, y);
        	    }
          }
	
	/**
	 * Clears the 3x3 block centred on the cell, trimmed at the board edges.
	 */
	private void activateBonus3(int x, int y){
	    if(x-1 >= 0){
		Gdx.app.log("hgjghj", "hgfhfghfg");
		  removeOrActivate(x-1, y);
		if(y-1 >= 0)removeOrActivate(x-1, y-1);
		if(y+1 < gameRows)removeOrActivate(x-1, y+1);
	    }
	    removeOrActivate(x, y);
	    if(y-1 >= 0)removeOrActivate(x, y-1);
	    if(y+1 < gameRows)removeOrActivate(x, y+1);
	    if(x+1 < gameColumns){
		removeOrActivate(x+1, y);
		if(y-1 >= 0)removeOrActivate(x+1, y-1);
		if(y+1 < gameRows)removeOrActivate(x+1, y+1);
	    }
	}
	
	/**
	 * Grid position queued by the flood fill.
	 */
	private class CellsXY{
	    public int X;
	    public int Y;
	    
	    public CellsXY(int x, int y){
		X = x; Y = y;
	    }
	}
	
	/**
	 * Writes one digit per cell, column by column from bottom to top, plus every counter; loadGame
	 * must read them in the same order, and each type must be a single digit for the string to
	 * line up.
	 */
	public void makeSave(){
		GdxGame.getInstance().canResume = true;
		String save = "";
	    for(int x = 0; x < gameColumns; x++){
		   for(int y = 0; y < gameRows; y++){
		       save += String.valueOf(cells[x][y].getType());
		   }
	      }
	    GdxGame.getInstance().saveGame(save, score, scoreX3, scoreX7, addBonuses1, addBonuses2, addBonuses3, 
	    	   	bonnus1Score, bonnus2Score, bonnus3Score, bonnus1ScoreToGet, bonnus2ScoreToGet, bonnus3ScoreToGet);
	}
	
	/**
	 * Parameters follow the argument order of saveGame in makeSave.
	 */
	public void loadGame(String save, int s1, int s3, int s7, int ab1, int ab2, int ab3, int bs1, int bs2, int bs3, int b1tg, int b2tg, int b3tg){
		
		int i = 0; 
		score = s1; 
		scoreX3 = s3;
		scoreX7 = s7;
		// The restored score is checked against its restored copies before it is shown or used.
		isScoreOk();
		
		// The goal becomes the next multiple of 500 above the score, so 1200 gives 1500; from 3000
		// on no branch matches and the goal keeps its current value.
		if(score < 500)achivemetnGoal =  500;
		else if(score < 1000)achivemetnGoal =  1000;
		else if(score < 1500)achivemetnGoal =  1500;
		else if(score < 2000)achivemetnGoal =  2000;
		else if(score < 2500)achivemetnGoal =  2500;
		else if(score < 3000)achivemetnGoal =  3000;
	
		scoreLabel.setCurrentAndEndNumber(score);
		addBonuses1 = ab1;
		addBonuses2 = ab2;
		addBonuses3 = ab3;
		bonnus1Score = bs1;
		bonnus2Score = bs2;
		bonnus3Score = bs3;
		bonnus1ScoreToGet = b1tg;
		bonnus2ScoreToGet = b2tg;
		bonnus3ScoreToGet = b3tg;
		
		
		for(int x = 0; x < gameColumns; x++){
		    for(int y = 0; y < gameRows; y++){
		    	// Reads one character per cell, so the string needs at least 150 characters; a
		    	// non-digit makes parseInt throw NumberFormatException.
		    	String s = save.substring(i, i+1);
		    	i++;
		    	int type = Integer.parseInt(s);
		    	cells[x][y].setTypeAndPostion(type, boardCalculator.getCellX(x), boardCalculator.getCellY(y));    
		    }
		}
	}
	
}
