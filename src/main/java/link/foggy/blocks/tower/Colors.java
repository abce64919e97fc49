/*
 * Turns hex strings into libGDX Colors and maps small type numbers to fixed colors. getButtonColor
 * and getBoxColor write their pick into one shared static field and return it, so a type with no
 * case gets the color last chosen by either method, or Color.BLUE before any match. Each parse
 * makes a new Color.
 */
package link.foggy.blocks.tower;

import com.badlogic.gdx.graphics.Color;

public class Colors {
    private static Color c = Color.BLUE;

    public static Color getButtonColor(int type) {
        switch (type) {
            case 1:
                c = parseColor("#006E51");
                break;
            case 2:
                c = parseColor("#9E4624");
                break;
            case 3:
                c = parseColor("#5B5EA6");
                break;

        }

        return c;
    }

    public static Color getLeadersBoardColor() {
        return parseColor("#93721f");
    }

    public static Color getDialogBackgroundColor() {
        // This string has no leading '#', so the 8-character branch of parseColor reads its last
        // pair as alpha.
        return parseColor("00000099");
    }


    public static Color getBoxColor(int type) {
        switch (type) {
            case 1:
                c = parseColor("#ff3333");
                break;
            case 2:
                c = parseColor("#00cc33");
                break;
            case 3:
                c = parseColor("#3366ff");
                break;
            case 4:
                c = parseColor("#ffcc33");
                break;
            case 5:
                c = parseColor("#33CCFF");
                break;
            case 6:
                c = parseColor("#cc33ff");
                break;
        }

        return c;
    }

    /**
     * Lengths 7 and 9 skip the first character, 6 and 8 have none; each hex pair is divided by
     * 255, e.g. "#ff3333" gives 255/255 = 1.0 and 51/255 = 0.2, and the last pair of an 8 or 9
     * length string is alpha. Other lengths return null; non-hex digits throw
     * NumberFormatException.
     */
    public static Color parseColor(String color) {
        if (color.length() == 7) {
            return new Color(Integer.parseInt(color.substring(1, 3), 16) / 255f, Integer.parseInt(color.substring(3, 5), 16) / 255f, Integer.parseInt(color.substring(5, 7), 16) / 255f, 1f);
        } else if (color.length() == 9) {
            return new Color(Integer.parseInt(color.substring(1, 3), 16) / 255f, Integer.parseInt(color.substring(3, 5), 16) / 255f, Integer.parseInt(color.substring(5, 7), 16) / 255f, Integer.parseInt(color.substring(7, 9), 16) / 255f);

        } else if (color.length() == 6) {
            return new Color(Integer.parseInt(color.substring(0, 2), 16) / 255f, Integer.parseInt(color.substring(2, 4), 16) / 255f, Integer.parseInt(color.substring(4, 6), 16) / 255f, 1f);
        } else if (color.length() == 8) {
            return new Color(Integer.parseInt(color.substring(0, 2), 16) / 255f, Integer.parseInt(color.substring(2, 4), 16) / 255f, Integer.parseInt(color.substring(4, 6), 16) / 255f, Integer.parseInt(color.substring(6, 8), 16) / 255f);
        } else {
            return null;
        }
    }
}
