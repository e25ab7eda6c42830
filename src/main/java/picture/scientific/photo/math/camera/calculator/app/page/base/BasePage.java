/*
 * Base for pages whose view tree is inflated from a layout and initialised later. The constructor
 * inflates the layout and, unless the page starts hidden from the user, calls scheduleInit;
 * otherwise initLazy does this later. scheduleInit adds attach and detach callbacks and hands
 * doInit to TaskScheduler to run on the UI thread, setting initialized only after doInit runs.
 * Until then the final Pub lifecycle methods do not call the overridable hooks. The page registers
 * with the default EventBus when its root view is attached and unregisters in pageOnDestroyPub.
 */
package picture.scientific.photo.math.camera.calculator.app.page.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import base.task.TaskScheduler;
import picture.scientific.photo.math.camera.calculator.app.model.event.PageEvent;

public abstract class BasePage {

    private int layoutId;
    /**
     * 页面当前是否对用户可见
     */
    protected boolean visible = false;
    /**
     * doInit 执行完成后置为true
     */
    private boolean initialized;
    /**
     * 正在执行异步初始化过程中
     */
    protected boolean loading;
    /**
     * 自己的根布局
     */
    private ViewGroup rootView;

    protected Context context;

    public BasePage(Context context, int layoutid, boolean invisibleToUser) {
        this.context = context;
        this.layoutId = layoutid;
        // Inflated with no parent, so the root stays detached until a caller adds getView() to a
        // container; attaching it is what triggers onShown.
        this.rootView = (ViewGroup) ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        if (!invisibleToUser) {
            scheduleInit();
        }
    }

    public View getView() {
        return rootView;
    }

    protected abstract void doInit();

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void bindClick(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    public void bindClicks(int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            bindClick(id, listener);
        }
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails with ClassCastException only where
     * the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(Class<T> type, int id) {
        View view = findViewById(id);
        return view == null ? null : (T) view;
    }

    public boolean didInit() {
        return initialized;
    }

    /**
     * The two flags make scheduling happen at most once, whether it was started by the constructor
     * or by an earlier call.
     */
    public void initLazy() {
        if (!initialized && !loading) {
            scheduleInit();
        }
    }

    private void scheduleInit() {
        if (loading)
            return;

        // Because of the guards in initLazy and here, this listener is added once per page.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                onShown();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                onHide();
            }
        });

        loading = true;
        TaskScheduler.scheduleTaskOnUiThread(0L, new Runnable() {
            @Override
            public void run() {
                doInit();
                initialized = true;
                loading = false;
            }
        });
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns false before initialisation, so the back press is not treated as handled by the
     * page.
     */
    public final boolean onBackPressedPub() {
        if (didInit()) {
            return onBackPressed();
        } else {
            return false;
        }
    }

    /**
     * visible is recorded even before initialisation, but onVisibleChanged is not replayed once
     * doInit completes.
     */
    public final void becomeVisiblePub() {
        visible = true;
        if (didInit()) {
            onVisibleChanged(visible);
        }
    }

    public final void becomeInVisiblePub() {
        visible = false;
        if (didInit()) {
            onVisibleChanged(visible);
        }
    }


    public final void pageOnResumePub() {
        if (didInit()) {
            pageOnResume();
        }
    }

    public final void pageOnPausePub() {
        if (didInit()) {
            pageOnPause();
        }
    }

    /**
     * Unregistering does not depend on initialisation, because registration follows view
     * attachment rather than doInit.
     */
    public final void pageOnDestroyPub() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (didInit()) {
            pageOnDestroy();
        }
    }

    protected void onVisibleChanged(boolean visible) {

    }

    protected void pageOnResume() {

    }

    protected void pageOnPause() {

    }

    protected void pageOnDestroy() {

    }

    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Subclasses that override this must call super, or the page never receives EventBus events.
     */
    protected void onShown() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onHide() {
    }

    @Subscribe
    public void onEventAsync(PageEvent event) {
    }
}
