/*
 * Builds a side panel of extra-item buttons over the game screen, inflated from a layout into this
 * LinearLayout. Each constructor runs setup, which casts the context to the game activity, hides
 * the inner icon row and wires a listener to the toggle button and to each of the nine extra
 * icons. expand and collapse show or hide the row, move the panel by a display-scaled left margin
 * and track the state in expanded; expand then reveals the icons for the extras that hasExtra
 * reports. updateVisibility makes the panel visible when the active-extra count, less one for each
 * of hasExtra(0), hasExtra(6) and hasExtra(7) that is true, stays above zero.
 */
package com.mivivia.snowballfighters.components.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.snowball.extras.ExtraItem;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

public class ExtraOverlay extends LinearLayout {

	/**
	 * Set in setup from the constructor's context; the other methods read game data, display scale
	 * and the toast context through it.
	 */
	FullscreenActivity activity;
	LinearLayout layout;
	/**
	 * True while the icon row is shown; expand sets it and collapse clears it.
	 */
	public boolean expanded;

	public ExtraOverlay(Context context) {
		super(context);
		activity = null;
		layout = null;
		expanded = false;

		setup(context);
	}

	public ExtraOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = null;
		layout = null;
		expanded = false;

		setup(context);
	}

	@SuppressLint("NewApi")
	public ExtraOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = null;
		layout = null;
		expanded = false;

		setup(context);
	}

	private void setup(Context context) {
		// The context must be the game activity; any other context makes this cast throw
		// ClassCastException.
		activity = (FullscreenActivity) context;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a non-null root, inflate attaches the layout's children to this view and returns
		// this view. So layout is the overlay itself, and layout.findViewById and findViewById
		// search the same tree.
		layout = (LinearLayout) inflater.inflate(R.layout.extraoverlay, this);

		((LinearLayout) layout.findViewById(R.id.extrasinoverlay)).setVisibility(View.GONE);

		// The toggle button gets its own listener, apart from the whole-overlay listener that
		// collapse installs.
		findViewById(R.id.button).setOnClickListener(
				new ExtraOverlayToggleListener(this)
		);

		((ImageView) layout.findViewById(R.id.extraicewallol))
				.setOnClickListener(new ExtraUseClickListener(this));

		// Except for the ice wall, each icon gets a new listener holding both the overlay and the
		// ImageView it is set on.
		ImageView extraPowerballOl = (ImageView) layout.findViewById(R.id.extrapowerballol);
		extraPowerballOl.setOnClickListener(
				new PowerballClickListener(this, extraPowerballOl)
		);

		ImageView extraFirerateOl = (ImageView) layout.findViewById(R.id.extrafirerateol);
		extraFirerateOl.setOnClickListener(
				new FirerateClickListener(this, extraFirerateOl)
		);

		ImageView extraReinforceOl = (ImageView) layout.findViewById(R.id.extrareinforceol);
		extraReinforceOl.setOnClickListener(
				new ReinforcementClickListener(this, extraReinforceOl)
		);

		ImageView extraInvicibility = (ImageView) layout.findViewById(R.id.extrainvicibility);
		extraInvicibility.setOnClickListener(
				new InvincibilityClickListener(this, extraInvicibility)
		);

		ImageView extraFreeze = (ImageView) layout.findViewById(R.id.extrafreezeol);
		extraFreeze.setOnClickListener(
				new FreezeButtonListener(this, extraFreeze)
		);

		ImageView extraSlowMo = (ImageView) layout.findViewById(R.id.extraslowmool);
		extraSlowMo.setOnClickListener(
				new SlowMoButtonListener(this, extraSlowMo)
		);

		ImageView extraPhantom = (ImageView) layout.findViewById(R.id.extraphantom);
		extraPhantom.setOnClickListener(new PhantomButtonListener(this, extraPhantom));

		ImageView extraHeal = (ImageView) layout.findViewById(R.id.extraheal);
		extraHeal.setOnClickListener(new HealClickListener(this, extraHeal));
	}

	public void updateVisibility() {
		// activeExtras may be null, and then the panel's visibility is left as it is.
		SparseArray<ExtraItem> actives = activity.gameData.activeExtras;

		if (actives != null) {
			// Example: with 3 active entries and hasExtra true for 0 and 6, the count drops to 1,
			// so the panel is shown.
			int totalExtras = actives.size();
			if (activity.gameData.hasExtra(0))
				totalExtras--;
			if (activity.gameData.hasExtra(6))
				totalExtras--;
			if (activity.gameData.hasExtra(7))
				totalExtras--;
			// Only ever shows the panel; a count of zero or less never hides it.
			if (totalExtras > 0)
				setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the exact, case-sensitive name "Reinforcement" gets the once-per-level message. Every other
	 * name gets once-per-round. The name must not be null.
	 */
	public void showToast(String name) {
		if (name.equals("Reinforcement"))
			Toast.makeText(activity, getResources().getString(R.string.extraonceperlevel), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(activity, getResources().getString(R.string.extraonceperround), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hides the icon row and pins the overlay to the parent's left edge, centred vertically, with
	 * a negative margin that pushes it past that edge.
	 */
	public void collapse() {
		((LinearLayout) layout.findViewById(R.id.extrasinoverlay)).setVisibility(View.GONE);
		// The int cast truncates toward zero: a displayScale of 1.5 gives −25.5, which becomes a
		// margin of −25, and 2.0 gives −34.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins((int) (-17 * activity.displayScale), 0, 0, 0);
		setLayoutParams(params);
		expanded = false;
		// While collapsed, a tap on the overlay goes to ExtraOverlayShowListener; expand removes
		// that listener again.
		setOnClickListener(new ExtraOverlayShowListener(this));
	}

	/**
	 * Resets seven icons to their default drawables; the ice wall and reinforcement icons are left
	 * unchanged.
	 */
	public void refreshIcons() {
		((ImageView) layout.findViewById(R.id.extrapowerballol)).setImageResource(R.drawable.extra_powerball);
		((ImageView) layout.findViewById(R.id.extrafirerateol)).setImageResource(R.drawable.extra_firerate);
		((ImageView) layout.findViewById(R.id.extrafreezeol)).setImageResource(R.drawable.extra_freeze);
		((ImageView) layout.findViewById(R.id.extraslowmool)).setImageResource(R.drawable.extra_slowmo);
		((ImageView) layout.findViewById(R.id.extraphantom)).setImageResource(R.drawable.extra_phantom);
		((ImageView) layout.findViewById(R.id.extrainvicibility)).setImageResource(R.drawable.extra_invincible);
		((ImageView) layout.findViewById(R.id.extraheal)).setImageResource(R.drawable.extra_heal);
	}

	/**
	 * Extra ids map to icons as follows: 3 ice wall, 2 powerball, 1 fire rate, 4 reinforcement, 5
	 * invincibility, 8 slow-mo, 10 freeze, 9 phantom, 11 heal. This method only sets icons to
	 * VISIBLE and never hides one.
	 */
	public void showUnlockedExtras() {
		// The icons sit inside the row, so they appear only while the row itself is visible.
		LinearLayout actives = ((LinearLayout) layout.findViewById(R.id.extrasinoverlay));

		if (activity.gameData.hasExtra(3)) {
			actives.findViewById(R.id.extraicewallol).setVisibility(View.VISIBLE);
		}

		if (activity.gameData.hasExtra(2)) {
			actives.findViewById(R.id.extrapowerballol).setVisibility(View.VISIBLE);
		}

		if (activity.gameData.hasExtra(1)) {
			actives.findViewById(R.id.extrafirerateol).setVisibility(View.VISIBLE);
		}

		if (activity.gameData.hasExtra(4)) {
			actives.findViewById(R.id.extrareinforceol).setVisibility(View.VISIBLE);
		}

		if (activity.gameData.hasExtra(5)) {
			actives.findViewById(R.id.extrainvicibility).setVisibility(View.VISIBLE);
		}

		if (activity.gameData.hasExtra(8)) {
			actives.findViewById(R.id.extraslowmool).setVisibility(View.VISIBLE);
		}

		if (activity.gameData.hasExtra(10)) {
			actives.findViewById(R.id.extrafreezeol).setVisibility(View.VISIBLE);
		}

		if (activity.gameData.hasExtra(9)) {
			actives.findViewById(R.id.extraphantom).setVisibility(View.VISIBLE);
		}

		if (activity.gameData.hasExtra(11)) {
			actives.findViewById(R.id.extraheal).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the row, sets a smaller negative margin and removes the listener that collapse
	 * installed.
	 */
	public void expand() {
		((LinearLayout) layout.findViewById(R.id.extrasinoverlay)).setVisibility(View.VISIBLE);
		expanded = true;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// At displayScale 2.0 the margin is −20, against −34 when collapsed, so the panel sits 14
		// pixels further right.
		params.setMargins((int) (-10 * activity.displayScale), 0, 0, 0);
		setLayoutParams(params);
		setOnClickListener(null);

		// Runs on every expand, so extras gained since the last expand show up.
		showUnlockedExtras();
	}

}
