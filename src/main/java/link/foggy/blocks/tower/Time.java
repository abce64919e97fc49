/*
 * Timing constants; TITLE_CHANGE paces each help-title tint step and SCORELABEL_VELOCITY_TIME each
 * score count-up, in seconds.
 */
package link.foggy.blocks.tower;

public class Time {
    //changing and moving
    public static final float BONUS_CHANGE7 = 0.2f;
    public static final float BONUS_CHANGE8 = 0.21f;
    public static final float CELL_FALL = 0.1f;
    public static final float BONUS_SHAKING = BONUS_CHANGE8;
    public static final float TITLE_CHANGE = 2;
    public static final float CELL_SCRORE_UP_MOVE = 1;
    public static final float SCORELABEL_VELOCITY_TIME = 1;
}
