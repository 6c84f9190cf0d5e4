// Stand-in for the cycleviewpager library's CycleViewPager: a Fragment that shows the given views one at a time, in turn.
package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.androiddevelop.cycleviewpager.lib.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment {

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout frame;
    /** views.get(i + 1) shows infos.get(i); views.get(0) is the caller's leading view and is not shown. */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private ImageCycleViewListener listener;
    private boolean cycle;
    private boolean wheel;
    private int time = 5000;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (count() > 0) {
                show((current + 1) % count());
            }
            handler.postDelayed(this, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frame = new FrameLayout(inflater.getContext());
        show(current);
        return frame;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
        this.views = new ArrayList<ImageView>(views);
        this.infos = new ArrayList<ADInfo>(infos);
        this.listener = listener;
        show(0);
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        restartWheel();
    }

    public void setTime(int time) {
        this.time = time;
        restartWheel();
    }

    /** The stand-in draws no indicator. */
    public void setIndicatorCenter() {
    }

    private void restartWheel() {
        handler.removeCallbacks(next);
        if (wheel) {
            handler.postDelayed(next, time);
        }
    }

    /** With cycle on, the last info is the wrap-around copy of the first one, so it is not shown again. */
    private int count() {
        int n = Math.min(infos.size(), views.size() - 1);
        return cycle && n > 1 ? n - 1 : n;
    }

    private void show(final int position) {
        current = position;
        if (frame == null) {
            return;
        }
        frame.removeAllViews();
        if (position >= count()) {
            return;
        }
        final ADInfo info = infos.get(position);
        ImageView view = views.get(position + 1);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(info, position, v);
                }
            }
        });
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
