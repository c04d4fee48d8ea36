/**
 * Fixed screen positions offset from ScreenLayout's origin or from the screen's width and height,
 * evaluated once when the interface is initialized.
 */
interface LayoutConstants {
    int UPPER_X = ScreenLayout.originX;
    int UPPER_Y = ScreenLayout.originY - 20;
    int LOWER_X = ScreenLayout.originX;
    int LOWER_Y = ScreenLayout.originY + 170;
    int RIGHT_X = GraphicsUtil.getScreenWidth() - 30;
    int BOTTOM_X = ScreenLayout.originX;
    int BOTTOM_Y = GraphicsUtil.getScreenHeight() - 38;
}
