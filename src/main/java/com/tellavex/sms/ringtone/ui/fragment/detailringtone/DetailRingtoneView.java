/*
 * Declares the callbacks a detail-ringtone screen implements: moving to the next or previous
 * ringtone, playing, downloading and deleting, applying a ringtone by type with a success or
 * failure result, reporting download progress, and supplying a Context.
 */
package com.tellavex.sms.ringtone.ui.fragment.detailringtone;

import android.content.Context;

import com.tellavex.sms.ringtone.data.model.other.SetRingtoneResult;

import java.io.File;

public interface DetailRingtoneView {
	void toggleSettingPanel();

	void hideSettingLoading();

	void onNextRingtone();

	void onPreviousRingtone();

	void onClickDownload();

	void playCurrentRingtone();

	void onDownloadSuccess(File f);

	void onClickDelete();

	void setRingtoneSuccess(SetRingtoneResult setResult);

	void showSettingPanelOrHint(boolean needsDownload);

	void updateProgress(int progress);

	void showDownloadOrDelete(boolean online);

	void onClickSetting(int type);

	void setRingtoneFail(SetRingtoneResult setResult);

	void onDownloadFailed();

	Context getContext();
}
