package happy.entity;

import java.util.List;

/**
 * A hand-drawn gift template: the points of one shape.
 */
public class GiftPosition {
    private List<LocationBean> location;

    public List<LocationBean> getLocation() {
        return location;
    }

    public static class LocationBean {
        private double x;
        private double y;

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
