/*
 * Builds the navigation actions that leave the ringtone list, each with its argument bundle. A
 * static factory returns a NavDirections object: getActionId names the navigation graph action,
 * and getArguments packs the object's fields under fixed keys that the receiving screen must read
 * with the same names. Both constructors reject a null argument, so a bad call fails where the
 * action is built rather than on the next screen.
 */
package com.tellavex.sms.ringtone.ui.fragment.home.listring;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.data.model.other.Ringtone;

/**
 * Actions that leave the ringtone list: to the detail screen, and (global, fired by MainActivity)
 * to the feedback screen after a rating.
 */
public class ListRingFragmentDirections {

	/**
	 * The ringtone travels under "ringtoneDetail", the key DetailRingtoneFragment reads.
	 */
	public static ActionOpenDetailRingtone actionOpenDetailRingtone(@NonNull Ringtone ringtoneDetail) {
		return new ActionOpenDetailRingtone(ringtoneDetail);
	}

	public static ActionListRing actionListRing(int rating, @NonNull String rateStatus) {
		return new ActionListRing(rating, rateStatus);
	}

	/**
	 * Holds the chosen ringtone until navigation asks for it; getArguments builds a new Bundle on
	 * every call.
	 */
	public static class ActionOpenDetailRingtone implements NavDirections {
		private final Ringtone ringtoneDetail;

		private ActionOpenDetailRingtone(Ringtone ringtoneDetail) {
			// Java callers are not stopped by @NonNull, so null is checked here at run time.
			if (ringtoneDetail == null) {
				throw new IllegalArgumentException("Argument \"ringtoneDetail\" is marked as non-null but was passed a null value.");
			}
			this.ringtoneDetail = ringtoneDetail;
		}

		@NonNull
		@Override
		public Bundle getArguments() {
			Bundle result = new Bundle();
			// putSerializable needs Ringtone to be Serializable.
			result.putSerializable("ringtoneDetail", ringtoneDetail);
			return result;
		}

		@Override
		public int getActionId() {
			return R.id.action_open_detail_ringtone;
		}
	}

	public static class ActionListRing implements NavDirections {
		private final int rating;
		private final String rateStatus;

		private ActionListRing(int rating, String rateStatus) {
			if (rateStatus == null) {
				throw new IllegalArgumentException("Argument \"rateStatus\" is marked as non-null but was passed a null value.");
			}
			this.rating = rating;
			this.rateStatus = rateStatus;
		}

		@NonNull
		@Override
		public Bundle getArguments() {
			Bundle result = new Bundle();
			// The two values go under keys named like the fields, so the receiver reads them as
			// "rating" (an int) and "rateStatus" (a String).
			result.putInt("rating", rating);
			result.putString("rateStatus", rateStatus);
			return result;
		}

		@Override
		public int getActionId() {
			return R.id.action_list_ring;
		}
	}
}
