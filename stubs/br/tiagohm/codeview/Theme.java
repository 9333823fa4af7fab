// Stand-in for the br.tiagohm CodeView library: the themes the app uses, each with a background and a text colour.
package br.tiagohm.codeview;

import android.graphics.Color;

public enum Theme {
    ANDROIDSTUDIO(false),
    GOOGLECODE(false),
    DRACULA(true),
    ATELIER_ESTUARY_DARK(true),
    PARAISO_DARK(true),
    VS2015(true),
    ZENBURN(true),
    ARTA(true);

    public final boolean dark;
    public final int backgroundColor;
    public final int textColor;

    /**
     * Two colour pairs only; the library styles each theme itself.
     */
    Theme(boolean dark) {
        this.dark = dark;
        this.backgroundColor = dark ? Color.rgb(0x28, 0x2a, 0x36) : Color.WHITE;
        this.textColor = dark ? Color.rgb(0xf8, 0xf8, 0xf2) : Color.BLACK;
    }
}
