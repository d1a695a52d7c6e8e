/*
 * Runs one step of the store banner slideshow. It moves the header pager to the next page, or back
 * to page 0 from the last page, then reposts the fragment's slide runnable after that page's
 * delay.
 */
package com.melrelin.vdp.ui;

class BannerAutoScroller implements Runnable {
    final StoreFragment fragment;
    final int position;

    BannerAutoScroller(StoreFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if(!fragment.paused & fragment.headerPager != null) {
            // Page position - 1 counts as the last page. For example, with position 4, page 3
            // wraps to page 0. Each banner's delay is in seconds, so it is multiplied by 1000 to
            // get milliseconds.
            if(fragment.headerPager.getCurrentItem() == this.position - 1) {
                fragment.headerPager.setCurrentItem(0);
                StoreFragment.bannerDelay = fragment.banners.get(0).getDelay() * 1000;
            } else if(fragment.headerPager != null) {
                fragment.headerPager.setCurrentItem(fragment.headerPager.getCurrentItem() + 1, true);
                StoreFragment.bannerDelay = fragment.banners.get(fragment.headerPager.getCurrentItem()).getDelay() * 1000;
            }

            // The runnable reposts itself only when the fragment is not paused, so pausing ends
            // the loop.
            fragment.handler.postDelayed(fragment.slideRunnable, StoreFragment.bannerDelay);
        }

    }
}
