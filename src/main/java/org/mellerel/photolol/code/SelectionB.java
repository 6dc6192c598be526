/*
 * Builds a boolean mask over an image whose pixels pack hue, saturation and value into one byte
 * each. A pixel is kept when its colour lies within per-channel tolerances of a picked colour and
 * it is also set in selectionA; the reverse flag inverts that outcome. Picking a point samples the
 * colour there and recomputes the whole map, as do the tolerance setters. beginSelection saves the
 * selected flag and endSelection saves the picked colour, so ignoreOperation can return to the
 * last completed pick.
 */
package org.mellerel.photolol.code;

/**
 * Modifica la maschera ausiliaria in base ai colori delle immagini.
 */
public class SelectionB {

    boolean[][] selectionA;
    boolean[][] selectionMap;
    int[][] pixelsHSV;
    int oldSel;
    boolean oldselected;
    int height, width;

    public SelectionB(int[][] pixelsHSV, boolean[][] selectionA) {
        height = pixelsHSV.length;
        width = pixelsHSV[0].length;
        initvars(selectionA, pixelsHSV);
        // With nothing picked, the map starts all true, ignoring selectionA and reverse.
        clear();
    }

    /**
     * Inizializza le altre variabili.
     */
    private void initvars(boolean[][] selectionA, int[][] pixelsHSV) {
        this.selectionA = selectionA;
        selectionMap = new boolean[height][width];
        this.pixelsHSV = pixelsHSV;
    }

    /**
     * Il selettore del colore è diviso in H, S e V.
     * Ogni componente del selettore ha un range:
     * un pixel è accettato se la differenza di ogni componente
     * rispetto al colore selezionato è minore del range.
     * Quanto più alto il range, tanto meno preciso è il comparatore.
     */
    int colSel;
    /**
     * Tolerances are strict bounds: with 255, a channel difference of exactly 255 still fails.
     */
    int selHue = 30, selSat = 255, selVal = 255;
    boolean reverse, selected;

    public void setSelectedHue(int h) {
        selHue = h;
        updateSelection();
    }

    public void setSelectedSaturation(int s) {
        selSat = s;
        updateSelection();
    }

    public void setSelectedValue(int v) {
        selVal = v;
        updateSelection();
    }

    public void beginSelection(int x, int y) {
        oldselected = selected;
        changedSel(x, y);
    }

    public void endSelection(int x, int y) {
        changedSel(x, y);
        oldSel = colSel;
    }

    /**
     * Seleziona un colore
     */
    public void newSelectionPoint(int x, int y) {
        changedSel(x, y);
    }

    private void changedSel(int x, int y) {
        selected = true;
        // Points outside the image snap to the nearest edge pixel, e.g. x = -5 becomes 0.
        if (x < 0) x = 0;
        if (x >= width) x = width - 1;
        if (y < 0) y = 0;
        if (y >= height) y = height - 1;

        colSel = pixelsHSV[y][x];

        updateSelection();
    }

    private void updateSelection() {
        if (!selected) {
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    selectionMap[i][j] = true;
                }
            }
            return;
        }
        // Hue sits in bits 16-23, saturation in bits 8-15 and value in bits 0-7.
        int hT = (colSel >> 16) & 0xff, sT = (colSel >> 8) & 0xff, vT = colSel & 0xff;
        int h, s, v, p;
        boolean match;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                p = pixelsHSV[i][j];
                h = (p >> 16) & 0xff;
                s = (p >> 8) & 0xff;
                v = p & 0xff;
                // Hue wraps around, so a second test shifts both hues by 128 mod 256: h=250 and
                // hT=5 differ by 245 directly but by 11 after shifting, so they match with selHue
                // 30.
                match = (Math.abs(s - sT) < selSat && Math.abs(v - vT) < selVal &&
                        (Math.abs(h - hT) < selHue || Math.abs((h + 128) % 256 - (hT + 128) % 256) < selHue));
                // Without reverse, a pixel is kept when it matches and is in selectionA; with
                // reverse, every other pixel is kept.
                selectionMap[i][j] = ((match && selectionA[i][j] && !reverse) || ((!match || !selectionA[i][j]) && reverse));
            }
        }
    }

    public void clear() {
        selected = false;
        updateSelection();
    }

    public void setReverse(boolean r) {
        // The map reflects the new flag only after the next recompute, such as redraw.
        reverse = r;
    }

    public boolean[][] getMap() {
        return selectionMap;
    }

    public void ignoreOperation() {
        colSel = oldSel;
        selected = this.oldselected;
        updateSelection();
    }

    public void setReadMode(boolean active, boolean[][] argA, int[][] argHSV) {
        if (active) {
            // getMap returns null until read mode ends with new arrays.
            this.selectionMap = null;
            this.pixelsHSV = null;
            this.selectionA = null;
        } else {
            initvars(argA, argHSV);
            updateSelection();
        }
    }

    public void redraw() {
        updateSelection();
    }

    public int getSelectedHue() {
        return selHue;
    }

    public int getSelectedSat() {
        return selSat;
    }

    public int getSelectedVal() {
        return selVal;
    }

}
