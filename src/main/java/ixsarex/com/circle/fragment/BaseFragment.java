package ixsarex.com.circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsarex.cootalk.widget.CustomProgressDialog;

/**
 * Base of the circle's fragments: the subclass gives its layout (setViewLayout, using the
 * inflater and container kept here), then finds its views once the view exists (findViewById)
 * and wires them (setUpView). The progress dialog can be shown and closed from any thread.
 */
public abstract class BaseFragment extends Fragment {

    protected LayoutInflater inflater;
    protected ViewGroup container;
    private CustomProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        return setViewLayout();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById();
        setUpView();
    }

    protected abstract View setViewLayout();

    protected abstract void findViewById();

    protected abstract void setUpView();

    protected abstract void onClickEvent(View v);

    public void showProgressDialog(final boolean cancelable, final boolean cancelOnTouchOutside, final String message) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(getActivity());
                }
                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
                progressDialog.setMessage(message);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void dismissProgressDialog() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
