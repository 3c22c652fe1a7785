/*
 * Plain holder for one touch's down and up coordinates and the touched view's size.
 */
package ad.event;

/**
 * Where a touch on an ad view went down and up, and the view's size.
 */
public class TouchInfo {

    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int width;
    public int height;
}
