// Stand-in for the TSnackbar library's Prompt (not served by any registry here): the two themes
// MainActivity uses, each with its background colour.
package com.trycatch.mysnackbar;

public enum Prompt {
    SUCCESS(0xFF2E7D32), WARNING(0xFFE65100);

    final int color;

    Prompt(int color) {
        this.color = color;
    }
}
