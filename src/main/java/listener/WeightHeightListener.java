package listener;

/**
 * Receives the height and weight confirmed in EditWeightAndHeightDF, "0" for an empty field.
 */
public interface WeightHeightListener {
    void onConfirm(String height, String weight);
}
