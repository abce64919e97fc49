/*
 * One tile of the game board, an Image whose look follows its integer type. setTypeAndPostion
 * places the tile and picks its drawable and tint, and draw adds per-type effects each frame: a
 * spark particle for type 9 and a looping shake with a shared tint for types 7 and 8. act stores
 * the frame delta so draw can advance the particles.
 */
package link.foggy.blocks.tower;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Отвечает за одну клеточку на игровом поле. Координаты BoardActor на поле в arrayX и arrayY
 */
public class BoardActor extends Image {
    public int type, arrayX, arrayY;
    private float delta;//Время между кадрами
    public int pathalgoritm_length = 0;
    public boolean ingroup = false;
    public boolean empty = false;
    private ParticleEffect particleEffect = new ParticleEffect();

    public static Color bonusColor7;
    public static Color bonusColor8;

    public BoardActor() {

        particleEffect.load(Gdx.files.internal("Particles/spark.p"), Gdx.files.internal("Particles/"));
        particleEffect.scaleEffect(Sizes.bonusScale);
    }

    public void setTypeAndPostion(int type, float cellX, float cellY) {
        // Pending actions are dropped first so a running drop or shake cannot carry the tile away
        // from the new position.
        getActions().clear();
        setPosition(cellX, cellY);

        this.type = type;

        if (type > 0) {
            // Types above MAX_TILE_TYPES (6) use their own untinted drawable, e.g. 7 uses
            // "crate7"; types 1 to 6 share "crate6" tinted by Colors.getBoxColor, so 3 gives
            // "crate6" in box color 3; 0 or less hides the tile.
            if (type > Constants.MAX_TILE_TYPES) {
                setDrawable(GdxGame.getInstance().skinBoard, "crate" + String.valueOf(type));
                setColor(Color.WHITE);
                setVisible(true);
            } else {
                setDrawable(GdxGame.getInstance().skinBoard, "crate" + String.valueOf(Constants.MAX_TILE_TYPES));
                setColor(Colors.getBoxColor(type));
                setVisible(true);
            }
        } else {
            setVisible(false);
        }


    }

    public int getType() {
        return type;
    }

    public void setArrayXY(int x, int y) {
        arrayX = x;
        arrayY = y;
    }

    public void addDropAction(MoveToAction cellMove) {
        setVisible(true);
        addAction(cellMove);
    }

    /**
     * Clears the type and search state but leaves visibility unchanged; only setTypeAndPostion
     * hides a tile.
     */
    public void setEmpty() {
        type = 0;
        empty = true;
        ingroup = false;
        pathalgoritm_length = 0;
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        this.delta = delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (type == 9) {
            setZIndex(999);
            particleEffect.setPosition(getX() + getWidth(), getY() + getHeight() * 0.95f);
            particleEffect.draw(batch, delta);
        }

        if (type == 7) {
            setZIndex(599);
            setColor(bonusColor7);
            if (getActions().size == 0) {
                // Moves by +0.1, -0.2 and +0.1 of the width, so the tile ends where it began after
                // 4 × BONUS_SHAKING; being re-added whenever no action is left, the shake repeats
                // for as long as the type stays 7.
                addAction(Actions.sequence(Actions.moveBy(getWidth() * 0.1f, 0, Time.BONUS_SHAKING),
                        Actions.moveBy(getWidth() * -0.2f, 0, Time.BONUS_SHAKING * 2),
                        Actions.moveBy(getWidth() * 0.1f, 0, Time.BONUS_SHAKING)));
            }
        }

        if (type == 8) {
            setZIndex(599);
            setColor(bonusColor8);
            if (getActions().size == 0) {
                // The same shake on the vertical axis, still sized by the width.
                addAction(Actions.sequence(Actions.moveBy(0, getWidth() * 0.1f, Time.BONUS_SHAKING),
                        Actions.moveBy(0, getWidth() * -0.2f, Time.BONUS_SHAKING * 2),
                        Actions.moveBy(0, getWidth() * 0.1f, Time.BONUS_SHAKING)));
            }
        }


        super.draw(batch, parentAlpha);

    }


}
