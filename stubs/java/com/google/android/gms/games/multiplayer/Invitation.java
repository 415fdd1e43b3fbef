// Stand-in for Play Games' invitation (no Play Games here; the host, a test, builds them). It travels
// in intents and bundles, so it is Parcelable; two copies of one invitation are equal.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
	private final String invitationId;
	private final Participant inviter;

	public Invitation(String invitationId, Participant inviter) {
		this.invitationId = invitationId;
		this.inviter = inviter;
	}

	/** The invitation id. */
	public String getInvitationId() {
		return invitationId;
	}

	/** The inviter. */
	public Participant getInviter() {
		return inviter;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Invitation && ((Invitation) o).invitationId.equals(invitationId);
	}

	@Override
	public int hashCode() {
		return invitationId.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(invitationId);
		out.writeString(inviter.participantId);
		out.writeString(inviter.playerId);
		out.writeString(inviter.getDisplayName());
		out.writeInt(inviter.connected ? 1 : 0);
	}

	public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
		@Override
		public Invitation createFromParcel(Parcel in) {
			String id = in.readString();
			return new Invitation(id, new Participant(in.readString(), in.readString(), in.readString(), in.readInt() == 1));
		}

		@Override
		public Invitation[] newArray(int size) {
			return new Invitation[size];
		}
	};
}
