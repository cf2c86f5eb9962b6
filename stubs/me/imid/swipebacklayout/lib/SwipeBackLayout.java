package me.imid.swipebacklayout.lib;

/**
 * Stand-in for the outside swipe-back library's layout: only whether the edge swipe that closes
 * the screen is on. The stand-in adds no gesture.
 */
public class SwipeBackLayout {
    private boolean enableGesture = true;

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }
}
