package com.dalrito.adboost;

/**
 * Supported AdView sizes in AdBoost.
 */
public enum AdSize {

    /**
     * Default size.
     */
    DEFAULT,

    //
    // Fixed size ads are sorted by area;
    //

    /**
     * Width of 320 dp and height of 50 dp.
     */
    W320H50,

    /**
     * Width of 468 dp and height of 60 dp.
     */
    W468H60,

    /**
     * Width of 728 dp and height of 90 dp.
     */
    W728H90,

    /**
     * Width of 300 dp and height of 250 dp.
     */
    W300H250,

    /**
     * Width of 160 dp and height of 600 dp (wide skyscraper).
     */
    W160H600
}
