// Stand-in for the maps add-on library (com.google.android.maps): something drawn over a MapView.
package com.google.android.maps;

public abstract class Overlay {
}
