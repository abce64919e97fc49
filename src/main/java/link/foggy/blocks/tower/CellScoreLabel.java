/*
 * A floating score label taken from a pool: init tints it and starts a rise-and-fade, and act
 * hands it back to the pool and removes it once those actions end.
 */
package link.foggy.blocks.tower;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

public class CellScoreLabel extends Label implements Pool.Poolable {
    private static LabelStyle cellScoreLabelStyle;
    private static float width,height;

    /**
     * Reads the static style and size, so setLabelStyle and setStaticSize must run before any
     * label is built.
     */
    public CellScoreLabel(){
        super("", cellScoreLabelStyle);
        setTouchable(Touchable.disabled);
        setAlignment(Align.center);
        setSize(width,height);

    }



    public static void setLabelStyle(LabelStyle lStyle){
        cellScoreLabelStyle=lStyle;
    }
    public static void setStaticSize(float sWidth, float sHeight){
        width=sWidth;
        height=sHeight;
    }

    public void init(Color color){
        // The given color also restores the alpha that the last fadeOut left at zero, as reset
        // changes nothing.
        setColor(color);
        addAction(Actions.parallel(Actions.moveBy(0,height/2,Time.CELL_SCRORE_UP_MOVE), Actions.fadeOut(Time.CELL_SCRORE_UP_MOVE)));
    }

    @Override
    public void reset() {

    }

    @Override
    public void act(float delta) {
        // Checked before super.act, so a label whose actions finish in this frame is freed on the
        // next.
        if(getActions().size ==0){
            GdxGame.getInstance().cellScoreLabelPool.free(this);
            remove();
        }
        super.act(delta);
    }
}
