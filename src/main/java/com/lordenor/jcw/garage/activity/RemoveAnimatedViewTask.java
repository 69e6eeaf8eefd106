/*
 * Runnable posted by GarageAnimationListener when a row animation ends. It removes the animated
 * view from the host's list layout unless that view is null.
 */
package com.lordenor.jcw.garage.activity;

final class RemoveAnimatedViewTask implements Runnable {

	private GarageAnimationListener listener;

	RemoveAnimatedViewTask(GarageAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		if (this.listener.view != null) {
			this.listener.host.listLayout.removeView(this.listener.view);
		}

	}

}
