package listener;

import androidx.annotation.NonNull;

/**
 * Receives the text confirmed in an input dialog; requestCode tells which field it was for.
 */
public interface OnInputConfirmListener {
    void onInputConfirm(int requestCode, @NonNull String value);
}
