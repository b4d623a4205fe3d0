package happy.view.rtlViewPager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * ReversedPagerAdapter wraps the PagerAdapter and invert indices to present views in a RTL order.
 */
class ReversedPagerAdapter extends PagerAdapter {

  /** The delegate to which messages are forwarded. */
  final PagerAdapter delegate;

  /** Holds whether our adapter is in the reversed mode. */
  final boolean reversed;

  /**
   * Forwards data set changes of the wrapped adapter to this adapter.
   */
  private final DataSetObserver observer = new AdapterDataForwarder();

  /**
   * Constructor. Setting reversed to true results in mirroring the
   * positions.
   */
  ReversedPagerAdapter(@NonNull PagerAdapter delegate, boolean reversed) {
    this.delegate = delegate;
    this.reversed = reversed;
    this.delegate.registerDataSetObserver(this.observer);
  }

  /**
   * Unregisters the {@link DataSetObserver} used to watch the wrappee.
   * <p>
   * <strong>Always</strong> call this before disposing of a wrapper.
   */
  final void unregisterObserver() {
    this.delegate.unregisterDataSetObserver(this.observer);
  }

  /**
   * Helper function to calculate the wrapped position, based on whether the
   * adapter is reversed.
   */
  int mirrorPosition(int position) {
    int count = delegate.getCount();
    return (count > 0 && reversed) ? (
        count - position - 1
    ) : position;
  }

  public PagerAdapter getDelegate() {
    return delegate;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    delegate.destroyItem(container, mirrorPosition(position), object);
  }

  @Override public void finishUpdate(ViewGroup container) {
    delegate.finishUpdate(container);
  }

  @Override public int getCount() {
    return delegate.getCount();
  }

  @Override public int getItemPosition(Object object) {
    int position = delegate.getItemPosition(object);
    return position < 0 ? position : mirrorPosition(position);
  }

  @Override public CharSequence getPageTitle(int position) {
    return delegate.getPageTitle(mirrorPosition(position));
  }

  @Override public float getPageWidth(int position) {
    return delegate.getPageWidth(mirrorPosition(position));
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    return delegate.instantiateItem(container, mirrorPosition(position));
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return delegate.isViewFromObject(view, object);
  }

  @Override public void restoreState(Parcelable bundle, ClassLoader classLoader) {
    this.delegate.restoreState(bundle, classLoader);
  }

  @Override public Parcelable saveState() {
    return this.delegate.saveState();
  }

  @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
    delegate.setPrimaryItem(container, mirrorPosition(position), object);
  }

  @Override public void startUpdate(ViewGroup container) {
    delegate.startUpdate(container);
  }

  /** Forward {@link DataSetObserver} events to the view pager. */
  private class AdapterDataForwarder extends DataSetObserver {
    @Override public void onChanged() { ReversedPagerAdapter.this.notifyDataSetChanged(); }
    @Override public void onInvalidated() { ReversedPagerAdapter.this.notifyDataSetChanged(); } } }
