/*
 * LoadingDialogWebViewClient calls show on page start and dismiss on page finish.
 */
package com.pelvovel.speedalert.ui;

public interface WithLoadingDialog {

	public void showLoadingDialog();
	public void dismissLoadingDialog();

}
