import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PolygonContainmentTest {
    /**
     * Polygons are short pairs and points are int pairs, both as flat x,y arrays.
     */
    private static final short[] SQUARE = {0, 0, 100, 0, 100, 100, 0, 100};
    private static final int[] INSIDE = {10, 10, 20, 10, 20, 20, 10, 20};
    private static final int[] ONE_CORNER_IN = {90, 90, 110, 90, 110, 110, 90, 110};

    @Test
    public void quadInsideConvexPolygonNeedsAllCornersIn() {
        assertTrue(PolygonContainment.hasMinPointsInside(INSIDE, SQUARE, true, 4));
        // Only the corner at (90,90) lies in the square, so requiring four fails and requiring one
        // passes.
        assertFalse(PolygonContainment.hasMinPointsInside(ONE_CORNER_IN, SQUARE, true, 4));
        assertTrue(PolygonContainment.hasMinPointsInside(ONE_CORNER_IN, SQUARE, true, 1));
    }

    @Test
    public void rulesOfTheContainmentTest() {
        // Without rebuild the last rebuilt polygon is reused, not the coordinates passed.
        PolygonContainment.hasMinPointsInside(INSIDE, SQUARE, true, 4);
        short[] far = {500, 500, 600, 500, 600, 600};
        // This passes only because SQUARE, built by the previous call, is reused. far is ignored
        // here.
        assertTrue(PolygonContainment.hasMinPointsInside(INSIDE, far, false, 4));
        // Rebuilt from far, the polygon holds no corner of INSIDE.
        assertFalse(PolygonContainment.hasMinPointsInside(INSIDE, far, true, 1));
        // required is clamped to 1..4.
        assertTrue(PolygonContainment.hasMinPointsInside(ONE_CORNER_IN, SQUARE, true, 0));
        // 9 is lowered to 4, so all corners must be in.
        assertTrue(PolygonContainment.hasMinPointsInside(INSIDE, SQUARE, true, 9));
        assertFalse(PolygonContainment.hasMinPointsInside(ONE_CORNER_IN, SQUARE, true, 9));
        // A corner on an edge is inside.
        assertTrue(PolygonContainment.hasMinPointsInside(new int[] {50, 50, 100, 50, 100, 100, 50, 100}, SQUARE, true, 4));
        // An odd trailing value is dropped: a triangle and a stray value.
        assertTrue(PolygonContainment.hasMinPointsInside(INSIDE, new short[] {0, 0, 100, 0, 0, 100, 50}, true, 4));
        // Corners that are not four pairs, or no coordinates, give false.
        assertFalse(PolygonContainment.hasMinPointsInside(new int[] {10, 10, 20, 10, 20, 20}, SQUARE, true, 1));
        assertFalse(PolygonContainment.hasMinPointsInside(null, SQUARE, true, 1));
        assertFalse(PolygonContainment.hasMinPointsInside(INSIDE, null, true, 1));
    }
}
