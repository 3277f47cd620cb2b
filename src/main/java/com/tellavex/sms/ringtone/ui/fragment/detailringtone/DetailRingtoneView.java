package com.tellavex.sms.ringtone.ui.fragment.detailringtone;

import android.content.Context;

import com.tellavex.sms.ringtone.data.model.other.SetRingtoneResult;

import java.io.File;

/**
 * Contract for the ringtone detail screen. Each method is one UI effect the caller can trigger,
 * from loading state to dialogs and playback progress.
 */
public interface DetailRingtoneView {
	void showLoading();

	void hideLoading();

	void showInviteDialog();

	void showPermissionDialog();

	void showWatchAdsDialog();

	void showRewardAd();

	void showRingtoneFile(File f);

	void showDeleteDialog();

	void showSetRingtoneSuccess(SetRingtoneResult setResult);

	void setPlayingState(boolean playing);

	void updateProgress(int progress);

	void setFavoriteState(boolean isFavorite);

	void requestPermission();

	void showSetRingtoneError(SetRingtoneResult setResult);

	void finishScreen();

	Context getContext();
}
