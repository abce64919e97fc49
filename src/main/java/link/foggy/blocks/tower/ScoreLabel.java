/*
 * A non-touchable TextButton that shows a fixed prefix plus a number. Each act moves the number
 * toward a target at a pace set by newEndNumber, while setCurrentAndEndNumber jumps to a value
 * directly.
 */
package link.foggy.blocks.tower;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class ScoreLabel extends TextButton{

    private float currentNumber = 0;
    private int endNuber = 0;
    private float velocity = 0;
    private String prefix;

    public ScoreLabel(String text, TextButtonStyle style) {
        super(text, style);
        prefix = text;
        updateText((int)currentNumber);
        setTouchable(Touchable.disabled);
    }

    @Override
    public void act(float delta){
            // Counting goes only upward. If the value is at or above the target, it snaps to the
            // target, which clears the overshoot of the last step. For example, 149.5 plus
            // 150*0.016 shows 151 for one frame, then snaps to 150.
            if (currentNumber != endNuber) {
                if (currentNumber < endNuber) {

                    currentNumber += velocity * delta;
                    updateText((int)currentNumber);
                } else {
                    currentNumber = endNuber;
                    updateText(endNuber);
                }
            }
        super.act(delta);
    }

    private void updateText(int number){
        setText(prefix+String.valueOf(number));
    }

    public void newEndNumber(int number){
        endNuber = number;
        // Units per second needed to reach the target in SCORELABEL_VELOCITY_TIME seconds.
        // E.g. 0 to 150 gives 150/s, about 2.5 per frame at 60 fps.
        velocity = (endNuber - currentNumber)/ Time.SCORELABEL_VELOCITY_TIME;
    }

    public void setCurrentAndEndNumber(int number)
    {
        currentNumber = number;
        endNuber = number;
        updateText(endNuber);
    }
}
