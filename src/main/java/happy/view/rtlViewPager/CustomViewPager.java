package happy.view.rtlViewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.core.math.MathUtils;

/**
 * {@link CustomViewPager} a view pager that can present the pages of its adapter in reversed order
 * for right-to-left layouts.
 */
abstract class CustomViewPager extends ViewPager {

  /** Holds whether the wrapping of the adapter and position is enabled or not. */
  private boolean wrapEnabled;

  /** A map of pageChangeListener objects to their wrapped listener. */
  private ArrayMap<ViewPager.OnPageChangeListener, ViewPager.OnPageChangeListener> pageListenerMap;

  /** Used to determine whether the app is running in Right to left layout direction. */
  private boolean isRtl;

  /** Simple base constructor required for creating views. */
  public CustomViewPager(@NonNull Context context) { super(context);
    updateLayoutDirection(context); }

  /** Simple base constructor required for inflating from XML. */
  public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) { super(context, attrs);
    updateLayoutDirection(context); }

  /** Stores whether the current layout direction is RTL. */
  private void updateLayoutDirection(Context context) {
    this.isRtl = context.getResources().getConfiguration().getLayoutDirection() == 1;
    this.wrapEnabled = isRtl; }

  /** Wraps the provided adapter in an instance of {@link ReversedPagerAdapter} when wrapping is enabled. */
  private PagerAdapter wrapAdapter(@Nullable PagerAdapter adapter) {
    if (adapter != null && wrapEnabled) return new ReversedPagerAdapter(adapter, true);
    else return adapter; }

  /** Wraps the provided {@link ViewPager.OnPageChangeListener} in an instance of {@link RtlPageChangeListener} when wrapping is enabled. */
  @NonNull private ViewPager.OnPageChangeListener wrapPageChangeListener(@NonNull ViewPager.OnPageChangeListener delegate) {
    if (wrapEnabled) return new RtlPageChangeListener(delegate);
    else return delegate; }

  /*
   Fetch the adapter as it is set on the pager, which may be a {@link ReversedPagerAdapter} wrapper.
   @see ViewPager#getAdapter().
   */
  public final PagerAdapter getCurrentAdapter() { return super.getAdapter(); }

  /**
   Add listener to the view pager, which will wrap
   {@code listener} in a wrapper object which specifies
   the surrogate values that will be sent to listener.
   */
  @Override public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    // If wrapping applies, remember the wrapper so it can be removed later
    final ViewPager.OnPageChangeListener wrappedOCL = wrapPageChangeListener(listener);
    if (wrappedOCL != listener) {
      if (pageListenerMap == null) pageListenerMap = new ArrayMap<>();
      pageListenerMap.put(listener, wrappedOCL);
      super.addOnPageChangeListener(wrappedOCL); }
      else super.addOnPageChangeListener(listener); }

  /** Fetch the number of items (unwrapping if necessary). */
  public final int getRealItemCount() {
    final PagerAdapter adapter = getCurrentAdapter();
    if (adapter == null) return 0;
    if (adapter instanceof ReversedPagerAdapter) return ((ReversedPagerAdapter) adapter).getDelegate().getCount();
    else return adapter.getCount(); }

  /** Remove all listeners. */
  @Override public void clearOnPageChangeListeners() {
    super.clearOnPageChangeListeners();
    if (pageListenerMap != null) pageListenerMap.clear(); }

  /**
   Similar to {@link #setAdapter(PagerAdapter)}, but takes an argument to
   set the position as well. The position is clamped to the available items.
   @see ViewPager#setAdapter(PagerAdapter)
   */
  public void setAdapterAndPosition(PagerAdapter adapter, int startItem) {
    final PagerAdapter existingAdapter = getCurrentAdapter();
    if (existingAdapter instanceof ReversedPagerAdapter) ((ReversedPagerAdapter) existingAdapter).unregisterObserver();
    final PagerAdapter wrapped = wrapAdapter(adapter);
    super.setAdapter(wrapped);
    final int realCount = getRealItemCount();
    if (realCount > 0) {
      final int clampedItem = MathUtils.clamp(startItem, 0, realCount - 1);
      final int translatedPosition = (wrapped instanceof ReversedPagerAdapter) ?
          ((ReversedPagerAdapter) wrapped).mirrorPosition(clampedItem) : clampedItem;
      super.setCurrentItem(translatedPosition, false); } }

  /** Remove a listener that was previously added via
   {@link #addOnPageChangeListener(ViewPager.OnPageChangeListener)}. */
  @Override public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    // If there is a wrapped listener for this one, remove it
    ViewPager.OnPageChangeListener wrapped = null;
    if (pageListenerMap != null) wrapped = pageListenerMap.remove(listener);
    if (wrapped != null) super.removeOnPageChangeListener(wrapped);
    else super.removeOnPageChangeListener(listener); }

  /**
   Set a PagerAdapter that will supply views, starting at the first item.
   The adapter is wrapped in a {@link ReversedPagerAdapter} when wrapping is enabled.
   @see ViewPager#setAdapter(PagerAdapter)
   */
  @Override public void setAdapter(PagerAdapter adapter) { setAdapterAndPosition(adapter, 0); }

  /** A wrapper for page change callbacks that translates positions and offsets
   * when the adapter is reversed, so that listeners see them in the reversed order.
   */
  private class RtlPageChangeListener implements ViewPager.OnPageChangeListener {

    /** The listener that we are wrapping. */
    private final ViewPager.OnPageChangeListener delegate;

    /** Simple constructor to specify which listener will be wrapped. */
    RtlPageChangeListener(@NonNull ViewPager.OnPageChangeListener delegate) { this.delegate = delegate; }

    /** Delegates to original listener. */
    @Override public void onPageScrollStateChanged(int state) { delegate.onPageScrollStateChanged(state); }

    /** If the adapter is reversed, the position, offset and offset pixels are translated
     * to the reversed order before they are passed to the original listener.
     */
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      final PagerAdapter adapter = getCurrentAdapter();
      if (adapter instanceof ReversedPagerAdapter) {
        ReversedPagerAdapter reversedAdapter = (ReversedPagerAdapter) adapter;
        final int reversedPosition = reversedAdapter.mirrorPosition(position);
        // In reversed order, scrolling forward moves towards the lower position.
        final float reversedOffset = reversedPosition - positionOffset;
        positionOffsetPixels = (positionOffsetPixels > 0) ?
            Math.max(0, Math.round(
                reversedAdapter.getPageWidth(reversedPosition) * CustomViewPager.this.getWidth()) - positionOffsetPixels
            ) : 0;
        position = (int) reversedOffset;
        positionOffset = reversedOffset - position; }
      delegate.onPageScrolled(position, positionOffset, positionOffsetPixels); }

    /** If the adapter is reversed, we will send a reversed position
     * (the zeroth item will be marked as the last) */
    @Override public void onPageSelected(int position) {
      final PagerAdapter adapter = getCurrentAdapter();
      final int reversedPosition = (adapter instanceof ReversedPagerAdapter) ?
          ((ReversedPagerAdapter) adapter).mirrorPosition(position) : position;
      delegate.onPageSelected(reversedPosition); }
  } }
