// Stand-in for the app framework's screen base (org.kjframe): lays out title + root view and binds @BindView fields.
package org.kjframe.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import org.kjframe.KJActivity;

import java.lang.reflect.Field;

public class FrameActivity extends KJActivity {

    public enum ActionBarMode {NOTITLE, CUSTOMTITILE}

    public enum BottomNavigation {ALL}

    private ActionBarMode actionBarMode = ActionBarMode.NOTITLE;
    private int titleResId;
    private int rootViewResId;

    public void setActivityActionMode(ActionBarMode mode) {
        actionBarMode = mode;
    }

    public void setTitileResId(int resId) {
        titleResId = resId;
    }

    public void setRootViewResId(int resId) {
        rootViewResId = resId;
    }

    public void setmBottomNavigation(BottomNavigation navigation) {
    }

    public void setIsSwip(boolean isSwip) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        if (actionBarMode == ActionBarMode.CUSTOMTITILE && titleResId != 0) {
            getLayoutInflater().inflate(titleResId, content, true);
        }
        if (rootViewResId != 0) {
            View root = getLayoutInflater().inflate(rootViewResId, content, false);
            content.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(content);
        bindViews();
        initData();
        initWidget();
        initBottomNavagation();
    }

    private void bindViews() {
        for (Class<?> cls = getClass(); cls != FrameActivity.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (bind.click() && view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    public void initBottomNavagation() {
    }
}
