/*
 * Base fragment for exam screens. It inflates getLayoutId, fills @Restore fields from the
 * arguments Bundle, calls afterCreate, and then registers with EventBus. The registration is
 * removed in onDestroyView. It also gives subclasses the shared ExamDataLayer and a transformer
 * that runs requests on the io scheduler and delivers results on the main thread.
 */
package com.nd.hy.android.ele.exam.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.data.service.ExamDataLayer;
import com.nd.hy.android.ele.exam.helper.MeasurePlatformHelper;

import java.lang.reflect.Field;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 考试界面基类：@Restore字段从参数中恢复，@ReceiveEvents方法随视图注册到事件总线
 */
public abstract class BaseFragment extends Fragment {
    private View mRootView;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fields are restored before afterCreate so subclass setup already sees the argument
        // values.
        restoreFields();
        afterCreate(savedInstanceState);
        // Registering last means no event reaches the fragment before afterCreate has finished;
        // this pairs with the unregister in onDestroyView.
        EventBus.register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.unregister(this);
        super.onDestroyView();
    }

    private void restoreFields() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Walks from the concrete class up to, but not including, BaseFragment, because
        // getDeclaredFields does not return inherited fields.
        for (Class<?> cls = getClass(); cls != BaseFragment.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                // Keys absent from the arguments leave the field at its current value.
                if (restore != null && args.containsKey(restore.value())) {
                    try {
                        field.setAccessible(true);
                        // A value whose type does not fit the field makes Field.set throw
                        // IllegalArgumentException, which is not caught here.
                        field.set(this, args.get(restore.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    protected View findView(int id) {
        // Valid only after onCreateView has set mRootView; before that this throws
        // NullPointerException.
        return mRootView.findViewById(id);
    }

    protected ExamDataLayer getExamDataLayer() {
        return MeasurePlatformHelper.getInstance().getDataLayer();
    }

    /** 请求在io线程，结果回到主线程 */
    protected <T> Observable.Transformer<T, T> transformSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn moves the upstream work, such as ExamService's HTTP call, onto the
                // io pool, and observeOn moves callbacks back to the main thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
