/*
 * Builds the navigation requests the detail screen sends: three bare action ids and three
 * directions that carry arguments. The argument-carrying ones record in a map only the setters
 * that were actually called. getArguments then turns that map into a Bundle and fills every unset
 * key with a default, so the receiving dialog's Args class always finds the key. Whether an
 * argument is present, not just its value, is part of equality.
 */
package com.tellavex.sms.ringtone.ui.fragment.detailringtone;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.tellavex.sms.ringtone.R;

import java.util.HashMap;

/**
 * Navigation directions leaving the ringtone detail screen. The three action-only directions carry
 * no arguments. The other three return a fresh argument holder on each call, so setters can be
 * chained without sharing state.
 */
public class DetailRingtoneFragmentDirections {
	/**
	 * ActionOnlyNavDirections carries only the action id and an empty bundle, so the nav graph
	 * alone decides the target.
	 */
	public static NavDirections deleteRingtoneDialogAction() {
		return new ActionOnlyNavDirections(R.id.action_detailRingtoneFragment_to_deleteRingtoneDialog);
	}

	public static NavDirections watchAdsDialogAction() {
		return new ActionOnlyNavDirections(R.id.action_detailRingtoneFragment_to_watchAdsDialog);
	}

	public static NavDirections inviteRewardedAction() {
		return new ActionOnlyNavDirections(R.id.action_open_inviteRewarded);
	}

	public static ActionShowDialogFakeSuccess fakeSuccessDialogAction() {
		return new ActionShowDialogFakeSuccess();
	}

	public static ActionShowDialogSettingSuccess settingSuccessDialogAction() {
		return new ActionShowDialogSettingSuccess();
	}

	public static ActionShowPermission showPermissionAction() {
		return new ActionShowPermission();
	}

	/**
	 * Every argument is optional. In getArguments, a key that was never set becomes typeRing -1 or
	 * an empty uriSetting.
	 */
	public static class ActionShowDialogFakeSuccess implements NavDirections {
		/**
		 * Keys are argument names. A key is present only when its setter was called, and its value
		 * is the boxed Integer or String that setter stored.
		 */
		private final HashMap arguments = new HashMap();

		private ActionShowDialogFakeSuccess() {
		}

		/**
		 * Overwrites any earlier value and returns this, for example
		 * fakeSuccessDialogAction().setTypeRing(2).setUriSetting(uri).
		 */
		public ActionShowDialogFakeSuccess setTypeRing(int typeRing) {
			this.arguments.put("typeRing", typeRing);
			return this;
		}

		/**
		 * Null is rejected here instead of stored, so a uriSetting that is present is never null.
		 */
		public ActionShowDialogFakeSuccess setUriSetting(String uriSetting) {
			if (uriSetting == null) {
				throw new IllegalArgumentException("Argument \"uriSetting\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("uriSetting", uriSetting);
			return this;
		}

		@Override
		public Bundle getArguments() {
			// Builds a new Bundle on each call with both keys always written. The -1 and "" used
			// here are the same defaults that FakeSettingSuccessDialogArgs applies.
			Bundle __result = new Bundle();
			if (arguments.containsKey("typeRing")) {
				// The cast unboxes the Integer that setTypeRing stored.
				int typeRing = (int) arguments.get("typeRing");
				__result.putInt("typeRing", typeRing);
			} else {
				__result.putInt("typeRing", -1);
			}
			if (arguments.containsKey("uriSetting")) {
				String uriSetting = (String) arguments.get("uriSetting");
				__result.putString("uriSetting", uriSetting);
			} else {
				__result.putString("uriSetting", "");
			}
			return __result;
		}

		@Override
		public int getActionId() {
			// Constant for this class, so two instances always pass the action-id check in equals.
			return R.id.action_show_dialog_fake_success;
		}

		/**
		 * Call only after setTypeRing: an unset key returns null, and unboxing null to int throws.
		 * equals, hashCode and toString all read this value too.
		 */
		public int getTypeRing() {
			return (int) arguments.get("typeRing");
		}

		/**
		 * Unlike getArguments, this returns null for an unset uriSetting. There is no unboxing
		 * here, so it does not throw.
		 */
		public String getUriSetting() {
			return (String) arguments.get("uriSetting");
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Compares the exact class, so a subclass instance never equals this one.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ActionShowDialogFakeSuccess that = (ActionShowDialogFakeSuccess) object;
			// Presence is compared first, so a direction with typeRing set never equals one
			// without it.
			if (arguments.containsKey("typeRing") != that.arguments.containsKey("typeRing")) {
				return false;
			}
			if (getTypeRing() != that.getTypeRing()) {
				return false;
			}
			if (arguments.containsKey("uriSetting") != that.arguments.containsKey("uriSetting")) {
				return false;
			}
			// A null-safe string comparison. The setter rejects null, so null here only means the
			// key was never set, and the presence check above has already matched that.
			if (getUriSetting() != null ? !getUriSetting().equals(that.getUriSetting()) : that.getUriSetting() != null) {
				return false;
			}
			if (getActionId() != that.getActionId()) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// Mixes typeRing, uriSetting and the action id with a multiplier of 31. These are the
			// same three fields equals compares, so equal objects hash alike.
			int result = 1;
			// Example with typeRing 2 and no uriSetting: 31 * 1 + 2 = 33, then 33 * 31 + 0 = 1023,
			// then 1023 * 31 + actionId = 31713 + actionId.
			result = 31 * result + getTypeRing();
			result = 31 * result + (getUriSetting() != null ? getUriSetting().hashCode() : 0);
			result = 31 * result + getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionShowDialogFakeSuccess(actionId=" + getActionId() + "){"
					+ "typeRing=" + getTypeRing()
					+ ", uriSetting=" + getUriSetting()
					+ "}";
		}
	}

	/**
	 * Same contract as ActionShowDialogFakeSuccess without uriSetting: an unset typeRing goes into
	 * the bundle as -1.
	 */
	public static class ActionShowDialogSettingSuccess implements NavDirections {
		private final HashMap arguments = new HashMap();

		private ActionShowDialogSettingSuccess() {
		}

		/**
		 * The same chaining setter as in ActionShowDialogFakeSuccess; the last call wins.
		 */
		public ActionShowDialogSettingSuccess setTypeRing(int typeRing) {
			this.arguments.put("typeRing", typeRing);
			return this;
		}

		@Override
		public Bundle getArguments() {
			Bundle __result = new Bundle();
			// The key is written in both branches, and -1 matches the default that
			// SettingRingtoneSuccessDialogArgs applies.
			if (arguments.containsKey("typeRing")) {
				int typeRing = (int) arguments.get("typeRing");
				__result.putInt("typeRing", typeRing);
			} else {
				__result.putInt("typeRing", -1);
			}
			return __result;
		}

		@Override
		public int getActionId() {
			return R.id.action_show_dialog_setting_success;
		}

		/**
		 * Throws if setTypeRing was never called, because the missing value cannot unbox to int.
		 */
		public int getTypeRing() {
			return (int) arguments.get("typeRing");
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ActionShowDialogSettingSuccess that = (ActionShowDialogSettingSuccess) object;
			// Presence is compared before the value, as in ActionShowDialogFakeSuccess.
			if (arguments.containsKey("typeRing") != that.arguments.containsKey("typeRing")) {
				return false;
			}
			if (getTypeRing() != that.getTypeRing()) {
				return false;
			}
			if (getActionId() != that.getActionId()) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			int result = 1;
			// Example with typeRing 1: 31 * 1 + 1 = 32, then 32 * 31 + actionId = 992 + actionId.
			result = 31 * result + getTypeRing();
			result = 31 * result + getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionShowDialogSettingSuccess(actionId=" + getActionId() + "){"
					+ "typeRing=" + getTypeRing()
					+ "}";
		}
	}

	/**
	 * Same argument handling as ActionShowDialogSettingSuccess, sent to the permission destination
	 * instead.
	 */
	public static class ActionShowPermission implements NavDirections {
		private final HashMap arguments = new HashMap();

		private ActionShowPermission() {
		}

		public ActionShowPermission setTypeRing(int typeRing) {
			this.arguments.put("typeRing", typeRing);
			return this;
		}

		@Override
		public Bundle getArguments() {
			Bundle __result = new Bundle();
			if (arguments.containsKey("typeRing")) {
				int typeRing = (int) arguments.get("typeRing");
				__result.putInt("typeRing", typeRing);
			} else {
				// Because the key is always written here, an unset typeRing reaches
				// ConfirmPermissionDialogArgs as -1, not as its own missing-key default of 0.
				__result.putInt("typeRing", -1);
			}
			return __result;
		}

		@Override
		public int getActionId() {
			// This class differs from ActionShowDialogSettingSuccess only in this id, which the
			// nav graph maps to the permission destination.
			return R.id.action_show_permission;
		}

		/**
		 * Unboxes the stored Integer, so it throws when setTypeRing was never called. hashCode and
		 * toString throw the same way, since they go through it.
		 */
		public int getTypeRing() {
			return (int) arguments.get("typeRing");
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ActionShowPermission that = (ActionShowPermission) object;
			if (arguments.containsKey("typeRing") != that.arguments.containsKey("typeRing")) {
				return false;
			}
			if (getTypeRing() != that.getTypeRing()) {
				return false;
			}
			if (getActionId() != that.getActionId()) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			int result = 1;
			result = 31 * result + getTypeRing();
			result = 31 * result + getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionShowPermission(actionId=" + getActionId() + "){"
					+ "typeRing=" + getTypeRing()
					+ "}";
		}
	}
}
