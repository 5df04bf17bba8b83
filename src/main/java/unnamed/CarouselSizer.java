package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSizer {
    public final int index;
    public CarouselLayoutManager layoutManager;
    public int mode;

    public CarouselSizer(CarouselLayoutManager carouselLayoutManager, int mode) {
        // index is 0 for mode 1 and 1 for every other mode.
        this(mode == 1 ? 0 : 1);
        this.mode = mode;
        this.layoutManager = carouselLayoutManager;
    }

    public final int getSize() {
        // The size is 0 unless mode is nonzero and the layout is horizontal, in which case it is the
        // layout width.
        return this.mode != 0 ? this.layoutManager.isHorizontal() ? this.layoutManager.getWidth() : 0 : 0;
    }

    public CarouselSizer(int index) {
        this.index = index;
    }
}
