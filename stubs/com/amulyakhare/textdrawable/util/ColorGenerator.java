package com.amulyakhare.textdrawable.util;

import java.util.Random;

/**
 * Stand-in for the TextDrawable library's colour picker: a random colour from a fixed palette of
 * dark tones, so white letters stay readable on them.
 */
public class ColorGenerator {
    public static final ColorGenerator DEFAULT = new ColorGenerator(new int[]{
            0xff1565c0, 0xff2e7d32, 0xffc62828, 0xff6a1b9a, 0xffef6c00, 0xff00838f, 0xff4e342e});

    private final int[] mColors;
    private final Random mRandom = new Random();

    private ColorGenerator(int[] colors) {
        mColors = colors;
    }

    public int getRandomColor() {
        return mColors[mRandom.nextInt(mColors.length)];
    }
}
