package com.valvalix.xlhratingbar;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int rating = 2131558824;
    }

    public static final class id {
        private id() {
        }

        public static final int iv_star = 2131362332;
        public static final int tv_state = 2131363262;

    }

    public static final class attr {
        private attr() {
        }

        public static final int numStars = 2130969307;
        public static final int rating = 2130969380;
        public static final int ratingViewClass= 2130969384;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886262;
    }

    public static final class drawable {
        private drawable() {
        }
        public static final int icon_star_full = 2131231420;
        public static final int icon_star_half = 2131231422;
        public static final int icon_star_none = 2131231423;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] XlHRatingBar = new int[]{
                R.attr.numStars, R.attr.rating, R.attr.ratingViewClass};

        public static final int XlHRatingBar_numStars = 0;
        public static final int XlHRatingBar_rating = 1;
        public static final int XlHRatingBar_ratingViewClass = 2;
    }
}
