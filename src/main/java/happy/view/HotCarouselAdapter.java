/*
 * Adds at most one carousel view as a header of HeaderFooterAdapter and keeps its header key so it
 * can be removed later. A second addCarousel while one is present is ignored.
 */
package happy.view;

import androidx.recyclerview.widget.RecyclerView;

public class HotCarouselAdapter<T> extends HeaderFooterAdapter<T> {

    private HotCarouselView carouselView;
    /**
     * Holds the carousel's header key, not its position in the list.
     */
    private int carouselPosition = 100000;

    public HotCarouselAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void addCarousel(HotCarouselView carouselView) {
        if (this.carouselView != null) {
            return;
        }
        this.carouselView = carouselView;
        addHeaderView(carouselView);
        // The newest header has the highest key, so removeCarousel can find the carousel.
        carouselPosition = headerViews.keyAt(headerViews.size() - 1);
        notifyDataSetChanged();
    }

    public void removeCarousel() {
        if (carouselView == null) {
            return;
        }
        // The header is removed only if the stored key still maps to this same view. The refresh
        // that follows lets the remaining rows shift up.
        if (headerViews.get(carouselPosition) == carouselView) {
            headerViews.remove(carouselPosition);
            carouselView = null;
            notifyDataSetChanged();
        }
    }
}
