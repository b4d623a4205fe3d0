package happy.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Header and footer adapter that holds at most one carousel header.
 */
public class HotCarouselAdapter<T> extends HeaderFooterAdapter<T> {

    private HotCarouselView carouselView;
    private int carouselPosition = 100000;

    public HotCarouselAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void addCarousel(HotCarouselView carouselView) {
        if (this.carouselView != null) {
            return;
        }
        this.carouselView = carouselView;
        // Uses the same key that addHeaderView is about to compute, so removeCarousel can find the
        // carousel.
        carouselPosition = 100000 + headerViews.size();
        addHeaderView(carouselView);
        notifyDataSetChanged();
    }

    public void removeCarousel() {
        if (carouselView == null) {
            return;
        }
        // Removes the carousel only if that key still holds this carousel view.
        if (headerViews.get(carouselPosition) == carouselView) {
            headerViews.remove(carouselPosition);
            carouselView = null;
            notifyDataSetChanged();
        }
    }
}
