/*
 * Pairs a Bitmap with a text id in two public fields and has no behaviour of its own.
 */
package no.mitalix.offroadfinnmark.Items;

import android.graphics.Bitmap;

public class ImageContainer {
    public Bitmap image;
    public String id;
}
