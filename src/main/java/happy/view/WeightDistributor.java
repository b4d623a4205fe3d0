/*
 * Computes evenly spaced weights for itemCount items out of totalWeight; fewer than one item gives
 * an empty array.
 */
package happy.view;

public class WeightDistributor implements FloatArrayProvider {
    @Override
    public float[] computeValues(int itemCount, float totalWeight) {
        if (itemCount < 1) return new float[0];

        // Under four items the ends are skipped (3 items with total 1 give 0.25, 0.5, 0.75); from
        // four items on, both ends are included (4 items with total 3 give 0, 1, 2, 3).
        int dividend = itemCount < 4 ? (itemCount + 1) : itemCount - 1;
        float[] result = new float[itemCount];
        float eachWeight = totalWeight / dividend;
        for (int i = 0; i < itemCount; ++i) {
            result[i] = eachWeight * (itemCount < 4 ? (i + 1) : i);
        }
        return result;
    }
}
