/*
 * Runnable that holds a failed OSS put request with its client and service exceptions and, when
 * run, hands them to the UploadCallback's onFailure.
 */
package com.syronix.india.util;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

final class DialogDismissTask implements Runnable {

	private final ClientException clientError;
	private final ServiceException serviceError;
	private final PutObjectRequest request;
	private final OssUploader.UploadCallback callback;

	private DialogDismissTask(final OssUploader.UploadCallback callback, final PutObjectRequest request, final ClientException clientError, final ServiceException serviceError) {
		this.callback = callback;
		this.request = request;
		this.clientError = clientError;
		this.serviceError = serviceError;
	}

	public static Runnable create(final OssUploader.UploadCallback callback, final PutObjectRequest request, final ClientException clientError, final ServiceException serviceError) {
		return new DialogDismissTask(callback, request, clientError, serviceError);
	}

	@Override
	public void run() {
		// Nothing is checked here: the callback and both exceptions are passed on exactly as given
		// to create, and a null callback throws when run.
		callback.onFailure(request, clientError, serviceError);
	}

}
