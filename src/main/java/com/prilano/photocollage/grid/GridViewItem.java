/*
 * Holds one grid thumbnail's asset file name, set when it is constructed.
 */
package com.prilano.photocollage.grid;

public class GridViewItem {
    public final String icon;

    public GridViewItem(final String icon) {
        this.icon = icon;
    }
}
