package com.sytalor.libcoobill.net.task;

import android.app.Dialog;
import android.os.AsyncTask;

import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.ICustomProgressDialog;
import com.sytalor.libcoobill.SendRedPacketResult;
import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;
import com.sytalor.libcoobill.net.service.ServiceManager;
import com.sytalor.libcoobill.utils.TaskManager;

/**
 * One request to the CooBill server. The owner may be a Dialog or an ICustomProgressDialog, shown
 * while the request runs, or anything else (or null), which is only kept. The request frame is
 * built from the arguments of execute, in the order each task documents; the callback gets the
 * result on the main thread.
 */
public abstract class BaseTask extends AsyncTask<Object, Void, ProcessResult> {
    protected final Object owner;
    protected final ProcessResultCallback callback;

    public BaseTask(Object owner, ProcessResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /** The frame for this request, from the arguments of execute. */
    protected abstract MessageFrame buildRequest(Object... params);

    /**
     * What the callback gets from a response; by default the frame itself under
     * "operationDeliver", for the entity.response classes to read.
     */
    protected ProcessResult handleResponse(ProcessResult sent) {
        return sent;
    }

    /** The uid the SDK works for (set by each CooBillLibInstance call). */
    protected static int uid() {
        return CooBillLibInstance.getInstance(ServiceManager.getInstance().getContext()).getUid();
    }

    protected static String text(Object o) {
        return o == null ? "" : o.toString();
    }

    protected static int number(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    /**
     * Reads the 2-byte result that starts the body of most responses: a nonzero result becomes the
     * status, with the text after it (if any) as the message.
     */
    protected static MessageFrame.Reader readResult(ProcessResult sent) {
        String frame = (String) sent.getReturnObject("operationDeliver");
        MessageFrame.Reader reader = new MessageFrame.Reader(frame);
        if (!reader.isCrcValid()) {
            sent.setStatus(SendRedPacketResult.OTHER_FAILED.toInt());
            sent.setMessage("CRC ERROR From Client checked");
            return null;
        }
        short result = reader.readShort();
        if (result != 0) {
            sent.setStatus(result);
            sent.setMessage(reader.hasMore() ? reader.readText() : "");
            return null;
        }
        return reader;
    }

    @Override
    protected void onPreExecute() {
        TaskManager.getInstance().add(this);
        if (owner instanceof Dialog && !((Dialog) owner).isShowing()) {
            ((Dialog) owner).show();
        } else if (owner instanceof ICustomProgressDialog) {
            ((ICustomProgressDialog) owner).startProgressDialog();
        }
    }

    @Override
    protected ProcessResult doInBackground(Object... params) {
        try {
            ProcessResult sent = ServiceManager.getInstance().send(buildRequest(params).toHex());
            if (sent.getStatus() != 0) {
                return sent;
            }
            return handleResponse(sent);
        } catch (RuntimeException e) {
            return new ProcessResult(SendRedPacketResult.OTHER_FAILED.toInt(), String.valueOf(e.getMessage()));
        }
    }

    private void stopProgress() {
        TaskManager.getInstance().remove(this);
        if (owner instanceof Dialog && ((Dialog) owner).isShowing()) {
            ((Dialog) owner).dismiss();
        } else if (owner instanceof ICustomProgressDialog) {
            ((ICustomProgressDialog) owner).stopProgressDialog();
        }
    }

    @Override
    protected void onPostExecute(ProcessResult result) {
        stopProgress();
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        stopProgress();
    }
}
