/*
 * Dialog with a text field and cancel and send buttons, styled with CustomReturnDialog by default.
 * Its views are found and wired in onCreate, so getEditText returns null until the dialog has been
 * created. Send stores the typed text, notifies the UpdateContentList listener only when that text
 * is non-empty, and closes. The caller then reads the text through getReturnContent.
 */
package com.ixsarex.cootalk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

public class CustomReturnDialog extends Dialog {
	private Context context = null;
	private TextView cancel,send;
	private EditText returnContent;
	private UpdateContentList updateContentList;
	private String returnContentStr;

	public CustomReturnDialog(Context context) {
		super(context, R.style.CustomReturnDialog);
		this.context = context;
	}

	public CustomReturnDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.customreturndialog);

		this.setCancelable(true);
		// Back closes the dialog, but touches outside it do not.
		this.setCanceledOnTouchOutside(false);
		bindView();
		setOnClick();
	}

	private void bindView() {
		returnContent = (EditText) findViewById(R.id.et_return_content);
		cancel = (TextView) findViewById(R.id.tv_cancel);
		send = (TextView) findViewById(R.id.tv_send);
	}

	public EditText getEditText() {
		return returnContent;
	}

	private void setOnClick() {
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Kept in a field so getReturnContent gives the last sent text, even an empty one;
				// it is null before any send.
				returnContentStr = returnContent.getText().toString();
				if (TextUtils.isEmpty(returnContentStr)) {
					dismiss();					
				}else {
					// Requires setUpdateContentList to have been called earlier.
					updateContentList.updateReturnContentList();
					dismiss();
				}
			}
		});
	}
	
	public void setUpdateContentList(UpdateContentList updateContentListListener){
		this.updateContentList = updateContentListListener;
	}
	
	public interface UpdateContentList{
		public void updateReturnContentList();
	}
	
	public String getReturnContent(){
		return returnContentStr;
	}

}
