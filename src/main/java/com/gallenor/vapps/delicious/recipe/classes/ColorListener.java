/*
 * Callback taking the clicked View and its int position.
 */
package com.gallenor.vapps.delicious.recipe.classes;

import android.view.View;

public interface ColorListener {
    public void OnColorClick(View v, int position);
}
