/*
 * Base for the SDK's floating panels. It wires optional back controls and a customer-service phone
 * line, which it finds by resource name, swallows touches on the panel, and reports when the
 * keyboard appears through onKeyboardShown. It also acts as its own LifecycleOwner and
 * ViewModelStoreOwner. It mirrors the framework fragment callbacks into a LifecycleRegistry, so
 * subclasses can use ViewModelProvider and LiveData with this as owner. A global layout listener
 * is attached in onResume and removed in onPause, so keyboard checks run only while the panel is
 * resumed.
 */
package com.belvenor.jqgamesdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ViewModelStore;
import android.arch.lifecycle.ViewModelStoreOwner;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.utils.ResUtils;

public class BaseFloatFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener
        , ViewModelStoreOwner, LifecycleOwner {
    /**
     * Set in onAttach from the host context. Subclasses use it to reach the activity's fragment
     * manager.
     */
    protected Activity activity;
    /**
     * Driven by hand from the lifecycle callbacks below. It stays at INITIALIZED until onCreate
     * marks CREATED.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Created lazily by getViewModelStore and kept for the life of this fragment instance, so view
     * models outlive re-creation of the view.
     */
    private ViewModelStore viewModelStore;

    public ImageView backIv;
    public TextView backTv;
    public TextView customerServicePhoneTv;
    // 记录上一次视图布局的可视高度
    private int previousHeight = 0;
    // 记录当前视图布局的可视高度
    private int currentHeight = 0;


    public BaseFloatFragment() {
        new Handler();
    }

    // 消费触摸事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch on the view this is set on as handled. Subclasses set
        // it on their root view, so touches stop at the panel.
        return true;
    }

    public void popBack() {
        // Pops the top entry of the manager that holds this fragment. The pop is queued rather
        // than run at once, and it removes whatever transaction is on top.
        getFragmentManager().popBackStack();
    }

    /**
     * 可视高度变小时回调
     */
    protected void onKeyboardShown() {
    }


    @Override
    public Lifecycle getLifecycle() {
        // Every LiveData observer registered with this fragment as owner follows the state of this
        // registry.
        return lifecycleRegistry;
    }


    @Override
    public ViewModelStore getViewModelStore() {
        // Made on the first request; every later call returns the same store.
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() is the inflated root. Each lookup may return null
        // when a subclass layout lacks that id, which is why the checks below exist.
        backIv = getView().findViewById(ResUtils.getResId("back_iv", "id"));
        backTv = getView().findViewById(ResUtils.getResId("back_tv", "id"));
        customerServicePhoneTv = getView().findViewById(ResUtils.getResId("customer_service_phone_tv", "id"));
        if (backIv != null) {
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popBack();
                }
            });
        }
        if (backTv != null) {
            backTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popBack();
                }
            });
        }
        if (customerServicePhoneTv != null) {
            // An empty AppConfig.sCustomerServerPhone clears the text instead of formatting an empty value.
            if (TextUtils.isEmpty(AppConfig.sCustomerServerPhone)) {
                customerServicePhoneTv.setText("");
            } else {
                // 显示客服电话
                String phoneNum = ResUtils.getFormattedString(ResUtils.getResId("customer_service_phone", "string"), AppConfig.sCustomerServerPhone);
                customerServicePhoneTv.setText(phoneNum);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity and throws ClassCastException
        // otherwise.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Moves the registry out of INITIALIZED before onCreateView, where subclasses register
        // LiveData observers with this owner.
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marking DESTROYED here, rather than in onDestroy, drops LiveData observers registered
        // with this owner whenever the view goes away. The panel itself lives on, back at CREATED,
        // so a view made again (popping the back stack) observes anew.
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // r.bottom is the bottom edge of the visible window area, which moves up when a soft
        // keyboard covers part of the window.
        getView().getWindowVisibleDisplayFrame(r);
        currentHeight = r.bottom;
        if (previousHeight == 0) {   //初始化 previousHeight
            previousHeight = currentHeight;
            return;
        }
        // Example: the baseline is 1920 and the keyboard opens, dropping the bottom to 1100, so
        // 1100 < 1920 and onKeyboardShown is called. When the keyboard closes, 1920 > 1100 takes
        // the empty branch.
        if (currentHeight > previousHeight) {
            //判断当前高度是否大于原高度，大于则认为输入法被隐藏 键盘隐藏
        } else {
            //键盘弹出
            if (currentHeight < previousHeight) {
                onKeyboardShown();
            }
        }
        previousHeight = currentHeight; //必须更新之前的可见高度，否则无法区分键盘弹出或收起
    }

    @Override
    public void onPause() {
        super.onPause();
        // removeGlobalOnLayoutListener is the name used before API 16, and both calls detach the
        // listener added in onResume. previousHeight is kept, so the first layout after resuming
        // is compared with the height seen before the pause.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取视图的可见高度
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Pairs with the removal in onPause, so the fragment holds only one layout listener
        // registration at a time.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
