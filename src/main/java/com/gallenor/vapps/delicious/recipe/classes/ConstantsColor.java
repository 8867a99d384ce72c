/*
 * Global mutable static state: the chosen color, the theme that Methods.setColorTheme derives from
 * it, and navigation flags.
 */
package com.gallenor.vapps.delicious.recipe.classes;

import java.io.Serializable;

public class ConstantsColor implements Serializable {

    public static int color = 0xff009688;
    public static int theme = 0xff009688;
    public static Boolean isNavClicked = false;

    public static int nav_clicked = 0;
    public static Boolean isToggle = true;

}
