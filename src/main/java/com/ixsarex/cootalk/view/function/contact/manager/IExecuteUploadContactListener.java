/*
 * Callbacks that report how a contact upload ended, with the count sent and whether more remain.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

public interface IExecuteUploadContactListener {
	public void onGetRequestVoIsNull();
	
	public void onUploadSuccess(int uploadCount, boolean hasMore);
	
	public void onUploadError();
	
	public void onFinally();
}
