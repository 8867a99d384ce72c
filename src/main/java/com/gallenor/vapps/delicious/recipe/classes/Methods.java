/*
 * Maps the color stored in ConstantsColor.color to one of the app's style resources and stores the
 * result in ConstantsColor.theme. theme starts with the same number as color rather than a style
 * id. setColorTheme must therefore run before theme is used as a style.
 */
package com.gallenor.vapps.delicious.recipe.classes;

import com.gallenor.vapps.delicious.recipe.R;

public class Methods {

    public void setColorTheme() {


        // Colors that are not listed fall to default and get AppTheme, as do the first and last
        // listed cases, so any color yields a valid style.
        switch (ConstantsColor.color) {

            case 0xff009688:
                ConstantsColor.theme = R.style.AppTheme;
                break;

            case 0xff3f51b5:
                ConstantsColor.theme = R.style.AppTheme_blue;
                break;
            case 0xffe91e63:
                ConstantsColor.theme = R.style.AppTheme_pink;
                break;
            case 0xff4caf50:
                ConstantsColor.theme = R.style.AppTheme_green;
                break;
            case 0xff9e9e9e:
                ConstantsColor.theme = R.style.AppTheme_grey;
                break;
            case 0xfff44336:
                ConstantsColor.theme = R.style.AppTheme_red;
                break;
            case 0xff673ab7:
                ConstantsColor.theme = R.style.AppTheme_violet;
                break;
            case 0xff795548:
                ConstantsColor.theme = R.style.AppTheme_brown;
                break;
            case 0xff9c27b0:
                ConstantsColor.theme = R.style.AppTheme_darkpink;
                break;
            case 0xff03a9f4:
                ConstantsColor.theme = R.style.AppTheme_skyblue;
                break;

            case 0xfff3e4f8:
                ConstantsColor.theme = R.style.AppTheme;
                break;

            default:
                ConstantsColor.theme = R.style.AppTheme;
                break;
        }

    }

}
