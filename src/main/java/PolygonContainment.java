/**
 * Checks whether at least `required` of four corner points, clamped to the range 1 to 4, lie
 * within a polygon given as x,y pairs; an odd trailing coordinate is ignored, and up to ten points
 * are held. Each edge becomes a half-plane whose normal is flipped so that the vertex two places
 * on lies on its inner side. A point counts only when it is on or inside every edge. The polygon
 * is kept in a static field and is rebuilt only when rebuild is true, so a call with rebuild false
 * before any build returns false.
 */
public final class PolygonContainment {
    private static Polygon cachedPolygon = null;

    private static final class Point {
        public int x;
        public int y;
    }

    private static final class Vector2 {
        public int x;
        public int y;
    }

    private static final class Edge {
        public Vector2 normal;
        public int offset;
    }

    private static final class Polygon {
        public int count;
        public Point[] points = new Point[10];
    }

    private static final class EdgePolygon {
        public int count;
        public Edge[] edges = new Edge[10];
    }

    private static Vector2 copyPoint(Point p) {
        Vector2 v = new Vector2();
        v.x = p.x;
        v.y = p.y;
        return v;
    }

    private static int dot(Vector2 lhs, Vector2 rhs) {
        return lhs.x * rhs.x + lhs.y * rhs.y;
    }

    // The third point lies inside, so the normal is flipped to point away from it.
    private static Edge edgeNormal(Point start, Point end, Point inner) {
        Edge edge;
        (edge = new Edge()).normal = new Vector2();
        edge.normal.x = start.y - end.y;
        edge.normal.y = end.x - start.x;
        edge.offset = dot(edge.normal, copyPoint(start));
        if (dot(edge.normal, copyPoint(inner)) > edge.offset) {
            edge.normal.x = -edge.normal.x;
            edge.normal.y = -edge.normal.y;
            edge.offset = -edge.offset;
        }
        return edge;
    }

    private static EdgePolygon buildEdges(Polygon polygon) {
        EdgePolygon result;
        final int count = ((result = new EdgePolygon()).count = polygon.count);
        for (int i = 0; i < count; ++i) {
            result.edges[i] = edgeNormal(polygon.points[i], polygon.points[(i + 1) % count], polygon.points[(i + 2) % count]);
        }
        return result;
    }

    private static boolean isInsideEdge(Point point, Edge edge) {
        if (dot(edge.normal, copyPoint(point)) <= edge.offset) {
            return true;
        }
        return false;
    }

    private static boolean isInsidePolygon(Point point, Polygon polygon) {
        if (point == null || polygon == null) {
            return false;
        }
        final EdgePolygon edgePolygon = buildEdges(polygon);
        for (int i = 0; i < edgePolygon.count; ++i) {
            if (!isInsideEdge(point, edgePolygon.edges[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasMinPointsInside(final int[] corners, final short[] polygonCoords, final boolean rebuild, final int required) {
        if (corners == null || corners.length != 8 || polygonCoords == null) {
            return false;
        }
        Polygon polygon = PolygonContainment.cachedPolygon;
        if (rebuild) {
            PolygonContainment.cachedPolygon = new Polygon();
            polygon = PolygonContainment.cachedPolygon;
            polygon.count = 0;
            for (int i = 0; i < (polygonCoords.length >> 1 << 1); i += 2) {
                polygon.points[polygon.count] = new Point();
                polygon.points[polygon.count].x = polygonCoords[i];
                polygon.points[polygon.count].y = polygonCoords[i + 1];
                ++polygon.count;
            }
        }
        int insideCount = 0;
        final int min = Math.min(4, Math.max(1, required));
        Point point = new Point();
        for (int j = 0; j < 4; ++j) {
            if (insideCount >= min) {
                break;
            }
            point.x = corners[j * 2];
            point.y = corners[j * 2 + 1];
            if (isInsidePolygon(point, polygon)) {
                ++insideCount;
            }
        }
        if (insideCount >= min) {
            return true;
        }
        return false;
    }
}
