// Stand-in for the image preview library (not served): pages through the given images (Glide), starting at the given index.
package com.previewlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class GPreviewActivity extends Activity {
    private List<IThumbViewInfo> images;
    private TextView indexView;

    /** A layout with a ViewPager "viewPager" and a TextView "ltAddDot" for the index. */
    public abstract int setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentLayout());
        ArrayList<IThumbViewInfo> data = getIntent().getParcelableArrayListExtra(GPreviewBuilder.DATA);
        images = data == null ? new ArrayList<IThumbViewInfo>() : data;
        final boolean singleFling = getIntent().getBooleanExtra(GPreviewBuilder.SINGLE_FLING, false);
        indexView = getIntent().getSerializableExtra(GPreviewBuilder.TYPE) == GPreviewBuilder.IndicatorType.Number
                ? findViewById(id("ltAddDot")) : null;
        ViewPager pager = findViewById(id("viewPager"));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each page is a plain ImageView that Glide fills, with no pinch zoom and no
            // enlarge-from-thumbnail animation as the library's photo fragments give; getBounds
            // and getVideoUrl of the items are never read.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(GPreviewActivity.this).load(images.get(position).getUrl()).into(imageView);
                if (singleFling) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra(GPreviewBuilder.POSITION, 0);
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    private void showIndex(int position) {
        if (indexView != null) {
            indexView.setText((position + 1) + "/" + images.size());
        }
    }
}
