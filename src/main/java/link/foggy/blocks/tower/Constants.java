package link.foggy.blocks.tower;

public class Constants {
    //Максимальное количество типов ящиков (плиток)
    public static final int MAX_TILE_TYPES = 6;

    public static final int MENU_IS_SHOWN = 0;
    public static final int GAME_IS_SHOWN = 1;
    /**
     * HELP_IS_SHOWN_NEXT_MENU below has the same value 2, so the two cannot be told apart if kept
     * in one field.
     */
    public static final int HELP_IS_SHOWN = 2;

    //Показавыть ли хелп на следующий игре после выхода из меню
    public static final int HELP_IS_SHOWN_NEXT_GAME = 3;

    //Показывать ли хелп на следующий раз при запуске с меню
    public static final int HELP_IS_SHOWN_NEXT_MENU = 2;

    //Константы выигрыша очков для получений бонусов
    public static final int TO_GET_BONUS1 = 100;
    public static final int TO_GET_BONUS2 = 150;
    public static final int TO_GET_BONUS3 = 70;

    public static final String BOARD_ACTOR_NAME = "BOARD_ACTOR";

    public static final float BACKGROUND_MOVE = 0.03f;
}
