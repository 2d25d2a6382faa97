package com.garvivik.market;

/**
 * The launcher: the market's tabs and its entries.
 */
public class MainActivity extends AppDetailHost {
}
