// Replacement for DiscreteScrollView's DSVOrientation (library com.yarolegovich.discretescrollview):
// the direction the carousel scrolls in, as AnalysisActivity sets it (HORIZONTAL only).
package com.yarolegovich.discretescrollview;

/**
 * Real adds VERTICAL.
 */
public enum DSVOrientation {
    HORIZONTAL
}
