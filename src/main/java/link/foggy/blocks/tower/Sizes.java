package link.foggy.blocks.tower;

/**
 * Layout sizes in screen pixels. They are public and not final, so other code can reassign them.
 */
public class Sizes {
    /**
     * Height kept free at the bottom of the screen. Menu and help layouts stack above it.
     */
    public static float bannerHeigth = 80;

    public static float logoFontSize = 40; // text size in banner
    public static float snowflackeScale = 1;
    public static float menuButtonSize = 60;
    public static float dialogButtonSize = 60; //font on buttons in big dialog in game
    public static float dialogElementsPadding = 30;
    public static float dialogLabelsFontSize = 30;
    public static float dialogButtonsFontSize = 20; //in MyTextButton
    public static float font1ButtonBorderWidth = 2; //for font on big buttons
    public static float fontBorderWidth = 1; //for font in text button(score label, menu.. Not for TextLabel dialog(FontBorder2))
    public static float dialogLabelsBorderWidth = 2;
    public static float bonusScale = 0.3f;
    /**
     * Width of the help scroll knob. It is cast to int for the pixmap.
     */
    public static float scrollWidth = 5;
    public static float HelpLabelsTextSize = 20;
    /**
     * Gap between help rows. It is doubled after the second text line.
     */
    public static float HelpPadding = 15;
    public static float cellScoreBorderWidth = 2; //for render of score for a cell
}
