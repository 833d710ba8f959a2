/*
 * Shows a list of images from the launching intent as a swipeable RecyclerView pager that opens at
 * a chosen index, with a save action on each page that downloads that image from the server.
 * initUI reads the extras and sets up the optional title bar. initData then builds the pager and
 * adapter from that list, so initUI must run first. VpAdapter binds each ImageItem path to a
 * PhotoView and its save button. TouchListener is a separate pan and pinch-zoom handler for a
 * plain ImageView: it keeps a Matrix, uses distance and mid for two-finger geometry, and snaps the
 * image to the screen edges on release.
 */
package com.zero.myapplication.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.ypx.imagepicker.bean.ImageItem;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.DonwloadSaveImg;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.widget.PagerLayoutManager;

import java.util.ArrayList;

public class ShowBigPhotoActivity extends MyBaseActivity {
    /**
     * Paired request and result codes; each result code is its request code plus 1000, for example
     * 1002 and 2002.
     */
    public static final int LANDING_REQUESTCODE = 1002;
    public static final int LANDING_RESULTCODE = 2002;
    public static final int OTHER_REQUESTCODE = 1003;
    public static final int OTHER_RESULTCODE = 2003;
    public static final int TAKEOFF_REQUESTCODE = 1001;
    public static final int TAKEOFF_RESULTCODE = 2001;

    private Intent intent;
    private ArrayList<ImageItem> list = null;
    private int which;
    private RecyclerView vp_big_pic;
    private int mType = 0; //是否显示标题栏   1、不显示   0、显示
    private VpAdapter vpAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_show_big_photo;
    }

    @Override
    public void initUI() {
        intent = getIntent();
        // The list_data extra must hold an ArrayList of ImageItem. It is not null-checked here,
        // and getItemCount later calls size on it. which defaults to 0, the first image.
        list = (ArrayList<ImageItem>) intent.getSerializableExtra("list_data");
        which = intent.getIntExtra("which", 0);
        mType = intent.getIntExtra("TYPE",0);
        vp_big_pic = findViewById(R.id.vp_big_pic);
        // Only type 0, the default, gets a title bar. It uses the TITLE extra when that is
        // non-empty, and a fixed fallback title otherwise.
        if (mType == 0) {
            String title = intent.getStringExtra("TITLE");
            if (!StringUtils.isEmpty(title)) {
                initTitleBar(R.drawable.icon_back_normal, title, "");
            } else {
                initTitleBar(R.drawable.icon_back_normal, "预览", "");
            }
        }
    }

    @Override
    public void initData() {
        PagerLayoutManager pagerLayoutManager = new PagerLayoutManager(this, 0);
        vp_big_pic.setLayoutManager(pagerLayoutManager);

        vpAdapter = new VpAdapter(this, list);
        vp_big_pic.setAdapter(vpAdapter);
        // Makes the pager open on the image at the which index rather than on the first one.
        vp_big_pic.scrollToPosition(which);

    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String msg) {

    }

    @Override
    public void initListener() {

    }

    private class VpAdapter extends RecyclerView.Adapter<VpAdapter.ViewHolder>{

        private ArrayList<ImageItem> list;
        private Context context;

        public VpAdapter(Context context, ArrayList<ImageItem> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public VpAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new VpAdapter.ViewHolder(LayoutInflater.from(ShowBigPhotoActivity.this).inflate(R.layout.item_show_big_photo,parent,false));
        }

        @Override
        public void onBindViewHolder(VpAdapter.ViewHolder holder, int position) {
            // path is captured as final so the click listener, which is set again on every bind,
            // uses the item now shown even when the holder is recycled.
            final String path = list.get(position).path;
            GlideEngine.loadImage(holder.iv_big_photo, path);
            holder.tv_bao_cun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // path is treated as relative to the server and prefixed with
                    // MyApplication.ENDPOINT to form the download URL, while the display above
                    // uses the raw path.
                    String imgUrl= MyApplication.ENDPOINT + path;
                    DonwloadSaveImg.donwloadImg(ShowBigPhotoActivity.this,imgUrl);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            private PhotoView iv_big_photo;
            private TextView tv_bao_cun;
            public ViewHolder(View itemView) {
                super(itemView);

                iv_big_photo = itemView.findViewById(R.id.iv_big_photo);
                tv_bao_cun = itemView.findViewById(R.id.tv_bao_cun);
            }
        }

    }

    /**
     * Pan and pinch-zoom for an ImageView. matrix is the transform being built, currentMatrix is
     * the snapshot taken when a gesture starts, and mode is 0 (idle), DRAG or ZOOM.
     */
    private final class TouchListener implements View.OnTouchListener{
        private PointF startPoint = new PointF();
        private Matrix matrix = new Matrix();
        private Matrix currentMatrix = new Matrix();
        private static final int DRAG = 1;



        private static final int ZOOM = 2;

        private int mode = 0;
        private float startDis;
        private PointF midPoint;
        ImageView imageView;
        DisplayMetrics outMetrics;

        /**
         * Screen size is read once here and used on ACTION_UP to keep the image within the
         * display.
         */
        private TouchListener(ImageView imageView) {
            this.imageView = imageView;
            WindowManager manager = mActivity.getWindowManager();

            outMetrics = new DisplayMetrics();

            manager.getDefaultDisplay().getMetrics(outMetrics);

        }

        /**
         * Top-left corner of the drawable in view coordinates, taken from the matrix translation
         * entries at indices 2 and 5.
         */
        private PointF getLeftPointF() {

            Rect rect = imageView.getDrawable().getBounds();
            float[] values = new float[9];
            matrix.getValues(values);
            float x = values[2];
            float y = values[5];
            return new PointF(x, y);
        }

        /**
         * Bottom-right corner is the translation plus the drawable size times the scale entries at
         * indices 0 and 4. For example, an x offset of -100, a width of 800 and a scale of 1.5
         * give 1100.
         */
        private PointF getRightPointF() {
            Rect rect = imageView.getDrawable().getBounds();
            float[] values = new float[9];
            matrix.getValues(values);
            float x = values[2] + rect.width() * values[0];
            float y = values[5] + rect.height() * values[4];
            return new PointF(x, y);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    mode = DRAG;
                    // Each gesture restarts from the image's current matrix, so later moves are
                    // measured against this snapshot.
                    currentMatrix.set(imageView.getImageMatrix());
                    matrix.set(currentMatrix);
                    startPoint.set(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = ZOOM;

                    startDis = distance(event);
                    // Zoom anchors are only taken when the fingers are more than 10 px apart,
                    // which keeps startDis away from zero before endDis is divided by it.
                    if (startDis > 10f) {
                        midPoint = mid(event);
                        currentMatrix.set(imageView.getImageMatrix());
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        float dx = event.getX() - startPoint.x;
                        float dy = event.getY() - startPoint.y;
                        // Resetting to the snapshot before translating applies the total offset
                        // since touch-down, instead of adding deltas on every move.
                        matrix.set(currentMatrix);


                        matrix.postTranslate(dx, dy);
                    }

                    if (mode == ZOOM) {


                        float endDis = distance(event);


                        if (endDis > 10f) {
                            // Scale is the ratio of finger spreads, applied about the midpoint.
                            // For example, 200 px at the start and 300 px now gives 1.5.
                            float scale = endDis / startDis;

                            matrix.set(currentMatrix);
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    mode = 0;
                    // Both corners are read before any correction, so every shift below uses the
                    // edges as they were at release.
                    PointF leftPointF = getLeftPointF();
                    PointF rightPointF = getRightPointF();

                    if (leftPointF.x > 0) {
                        matrix.postTranslate(-leftPointF.x, 0);

                    }
                    if (rightPointF.x < outMetrics.widthPixels) {

                        matrix.postTranslate(outMetrics.widthPixels - rightPointF.x, 0);

                    }

                    // If the image is taller than the screen, its top and bottom edges are
                    // clamped. Otherwise it is centred vertically: a 1920 px screen with a 1000 px
                    // image whose top is at 300 gives dis 460 and a shift of 160.
                    if (rightPointF.y - leftPointF.y > outMetrics.heightPixels) {
                        if (leftPointF.y > 0) {
                            matrix.postTranslate(0, -leftPointF.y);

                        }
                        if (rightPointF.y < outMetrics.heightPixels) {
                            matrix.postTranslate(0, outMetrics.heightPixels - rightPointF.y);

                        }
                    }else {
                        float dis = (outMetrics.heightPixels - (rightPointF.y - leftPointF.y)) / 2;
                        matrix.postTranslate(0, dis - leftPointF.y);

                    }

                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Going idle stops the remaining finger from panning against a stale start
                    // point.
                    mode = 0;
                    break;
                case MotionEvent.ACTION_OUTSIDE:

                    break;
            }
            // Every event, idle ones included, reapplies matrix under the MATRIX scale type.
            // Returning true consumes the event so that later MOVE and UP events keep arriving.
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
            return true;

        }

    }

    /**
     * Euclidean distance between the first two pointers, for example 5 for offsets of 3 and 4. The
     * event must carry at least two pointers. The double result is turned into a float through its
     * string form.
     */
    public float distance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);


        return Float.parseFloat(Math.sqrt(x * x + y * y) + "");
    }

    /**
     * Midpoint of the first two pointers, used as the zoom centre.
     */
    public static PointF mid(MotionEvent event) {
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }

}
